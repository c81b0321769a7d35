/*
 * Integration tests of the punishment commands and of mutes enforced on chat. Each test empties
 * MuteSystem, BanSystem and Players and joins Admin with the STAFF permissions. Results are
 * checked three ways: the replies both sides receive, whether say lets a line through, and the
 * rows read back with sql. Ban and mute ends are stored in epoch seconds, so they are compared
 * with now / 1000 within 5 s.
 */
package it;

import static it.Net.*;
import static org.junit.jupiter.api.Assertions.*;

import net.md_5.bungee.BungeeCord.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /mute, /tempmute, /unmute, /tempban, /unban and /sban, and mutes enforced on chat. */
class PunishIT {

    Player admin;

    @BeforeEach
    void setUp() throws Exception {
        reset("MuteSystem", "BanSystem", "Players");
        admin = join("Admin", STAFF);
    }

    @Test
    void muteHoldsChatBackUntilUnmute() {
        Player bob = join("Bob");
        say(admin, "/mute Bob Spam");
        assertTrue(got(bob, "Du wurdest gemutet") && got(admin, "Erfolgreich gemutet"));
        // The muted line is held back, and the reply names a permanent mute, its reason and the
        // muter.
        assertFalse(say(bob, "hallo"));
        assertTrue(got(bob, "PERMANENT") && got(bob, "Grund» Spam") && got(bob, "Gemutet von» Admin"));
        // Lower-case bob still finds the existing mute, so the name lookup ignores case.
        say(admin, "/mute bob Spam");
        assertTrue(got(admin, "bereits vom System gemutet"));

        say(admin, "/unmute Bob");
        assertTrue(got(admin, "Erfolgreich entmutet"));
        assertTrue(say(bob, "hallo"));
        // A second unmute finds no mute and says so.
        say(admin, "/unmute Bob");
        assertTrue(got(admin, "Dieser Spieler ist nicht gemutet"));
    }

    @Test
    void protectedPlayersAreRefusedWhateverTheCase() throws Exception {
        // Both names are written in lower case and still refused; neither table gets a row.
        say(admin, "/mute protectedtwo Spam");
        say(admin, "/sban protectedone hacking");
        assertTrue(got(admin, "Du darfst den Spieler nicht muten") && got(admin, "Du darfst den Spieler nicht bannen/muten"));
        assertNull(sql("SELECT Spielername FROM MuteSystem"));
        assertNull(sql("SELECT Spielername FROM BanSystem"));
    }

    @Test
    void offlineMuteByNameTakesTheUuidOnChat() throws Exception {
        say(admin, "/mute Olaf Spam");
        // -1 marks the permanent mute; the row has no UUID because Olaf has never joined.
        assertEquals("-1", sql("SELECT Time FROM MuteSystem WHERE Spielername = 'Olaf' AND UUID IS NULL"));
        Player olaf = join("Olaf");
        // Olaf's first chat line is refused and binds his UUID to the name-only row.
        assertFalse(say(olaf, "hallo"));
        assertEquals(olaf.uuid.toString(), sql("SELECT UUID FROM MuteSystem WHERE Spielername = 'Olaf'"));
    }

    @Test
    void tempmuteEndsAndIsLiftedOnTheNextChatLine() throws Exception {
        Player bob = join("Bob");
        say(admin, "/tempmute Bob 1 s Spam");
        assertTrue(got(bob, "TEMPORÄR") && got(admin, "Gemutet von» Admin"));
        assertFalse(say(bob, "hallo"));
        // With a 1 s mute, days, hours and minutes left are all 0.
        assertTrue(got(bob, "Zeitlich") && got(bob, "Verbleibende Zeit» 0 Tag(e), 0 Stunde(n), 0 Minute(n)"));
        say(admin, "/tempmute Bob 1 s Spam");
        assertTrue(got(admin, "bereits vom  gemutet"));
        // After 1.1 s the mute has ended: the next line passes and the row is deleted.
        Thread.sleep(1100);
        assertTrue(say(bob, "hallo"));
        assertNull(sql("SELECT Time FROM MuteSystem"));
    }

    @Test
    void tempmuteAndTempbanRefuseBadTimes() {
        // Four refusals are expected: 5000 s is over the tempmute limit, 9999 s over the tempban
        // limit, and w is no known unit.
        say(admin, "/tempmute Bob 5000 s Spam");
        say(admin, "/tempmute Bob 3 w Spam");
        say(admin, "/tempban Bob 9999 s Test");
        say(admin, "/tempban Bob 3 w Test");
        assertEquals(4, admin.received.stream().filter(m -> m.contains("5000 ist zu viel") || m.contains("9999 ist zu viel")
                || m.contains("Unbekannte Zeiteinheit")).count());
        say(admin, "/tempmute Bob 4999 s Spam");
        // 4999 s is accepted: 3600 + 23 * 60 + 19 = 4999, so 1 h 23 min 19 s.
        assertTrue(got(admin, "Zeit» 0 Tag(e), 1 Stunde(n), 23 Minute(n), 19 Sekunde(n)"));
    }

    @Test
    void tempbanKicksStoresAndUnbanLifts() throws Exception {
        Player bob = join("Bob");
        say(admin, "/tempban Bob 2 h Test");
        assertNull(PROXY.getPlayer("Bob"));
        // 2 h is 7200 s; endOfBan adds 500 ms before dividing, so the few elapsed milliseconds
        // round back to exactly 2 h.
        assertTrue(bob.kicked.contains("Grund» Test") && bob.kicked.contains("Dein Ban endet in» 0 Tag(e), 2 Stunde(n), 0 Minute(n), 0 Sekunde(n)"));
        long end = Long.parseLong(sql("SELECT Time FROM BanSystem WHERE UUID = ?", bob.uuid.toString()));
        assertEquals(System.currentTimeMillis() / 1000 + 7200, end, 5);
        // Lower-case bob finds the existing ban, so the name lookup ignores case.
        say(admin, "/tempban bob 1 h Test");
        assertTrue(got(admin, "bereits vom System gebannt"));

        say(admin, "/unban Bob");
        assertTrue(got(admin, "Spieler erfolgreich entbannt"));
        assertNull(sql("SELECT Time FROM BanSystem"));
        say(admin, "/unban Bob");
        assertTrue(got(admin, "Dieser Spieler ist nicht gebannt"));
    }

    @Test
    void sbanBansOrMutesByKey() throws Exception {
        Player bob = join("Bob");
        Player carl = join("Carl");
        say(admin, "/sban Bob hacking");
        assertTrue(bob.kicked.contains("Hacking/Hacked-Client."));
        long end = Long.parseLong(sql("SELECT Time FROM BanSystem WHERE Grund = 'Hacking/Hacked-Client.'"));
        // The hacking key bans for 30 days: 30 * 86400 = 2592000 s.
        assertEquals(System.currentTimeMillis() / 1000 + 30 * 86400, end, 5);

        // The spam key mutes instead of bans: Carl stays online and his chat is held back.
        say(admin, "/sban Carl spam");
        assertTrue(got(carl, "Grund» Spamming/Spam."));
        assertFalse(say(carl, "hallo"));
        say(admin, "/sban Dora gibtsnicht");
        // An unknown key is refused, and Dora is never touched.
        assertTrue(got(admin, "Dieser Grund ist falsch"));
    }
}
