/*
 * Integration tests of LoginE: bans refused at login, ended bans removed, and the Players and IP
 * rows that /rgl reads. Each test empties BanSystem, Players and IP and joins a staff player named
 * Admin.
 */
package it;

import static it.Net.*;
import static org.junit.jupiter.api.Assertions.*;

import net.md_5.bungee.BungeeCord.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Login: bans refused until they end or are lifted; every player recorded for /rgl. */
class LoginIT {

    Player admin;

    @BeforeEach
    void setUp() throws Exception {
        reset("BanSystem", "Players", "IP");
        admin = join("Admin", STAFF);
    }

    @Test
    void bannedPlayerIsRefusedUntilUnban() {
        join("Bob");
        say(admin, "/tempban Bob 1 h Test");
        Player again = join("Bob");
        // The second Bob was refused, so nobody by that name is online.
        assertNull(PROXY.getPlayer("Bob"));
        assertTrue(again.kicked.contains("Grund» Test") && again.kicked.contains("Gebannt von» Admin")
                && again.kicked.contains("Dein Ban endet in» 0 Tag(e), "), again.kicked);
        say(admin, "/unban Bob");
        assertNull(join("Bob").kicked);
    }

    @Test
    void offlineBanByNameIsRefusedAndAnEndedBanLifted() throws Exception {
        // Olaf has never joined, so at login the ban can only be matched by name.
        say(admin, "/tempban Olaf 2 s Test");
        assertNotNull(join("Olaf").kicked);
        // After 2.1 s the 2 s ban has ended; the next login lets Olaf in and deletes the row.
        Thread.sleep(2100);
        assertNull(join("Olaf").kicked);
        assertNull(sql("SELECT Time FROM BanSystem"));
    }

    @Test
    void rglListsEveryPlayerOnceUnderItsNewestName() throws Exception {
        Player bob = join("Bob");
        // Renaming the rows imitates an older name; the rejoin as Bob must write the current name
        // back.
        sql("UPDATE Players SET Spielername = 'Bobby' WHERE UUID = ?", bob.uuid.toString());
        sql("UPDATE IP SET name = 'Bobby' WHERE uuid = ?", bob.uuid.toString());
        PROXY.quit("Bob", "quit");
        join("Bob");
        assertEquals("Bob", sql("SELECT name FROM IP WHERE uuid = ?", bob.uuid.toString()));
        say(admin, "/rgl");
        // Two names plus the count line make three messages, so Bob is listed once.
        assertEquals(3, admin.received.size());
        assertTrue(got(admin, "Admin") && got(admin, "Bob") && got(admin, "Es waren schon 2 Spieler auf dem Server"));
    }
}
