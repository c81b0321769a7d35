/*
 * Integration tests of the chat guard, team chat and tab completion, driven through the Net
 * helpers. say reports whether a line went through, and got searches everything a player has
 * received. Each test starts with nobody online and MuteSystem empty, then joins Staff with every
 * STAFF permission, so Staff's messages show what the team is told.
 */
package it;

import static it.Net.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;

import net.md_5.bungee.BungeeCord.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The chat guard, team chat and tab completion. */
class ChatIT {

    Player staff;

    @BeforeEach
    void setUp() throws Exception {
        reset("MuteSystem");
        staff = join("Staff", STAFF);
    }

    @Test
    void adminCommandsAreBlockedAndShownToAdmins() {
        Player bob = join("Bob");
        // false means the line was held back; the same command from Staff passes below.
        assertFalse(say(bob, "/plugins"));
        assertTrue(got(bob, "Die Plugins werden von Kaelwin geschrieben") && got(staff, "CmdSpy :Bob: /plugins"));
        assertTrue(say(staff, "/plugins"));
    }

    @Test
    void advertisingIsBlockedAndShownToTheTeam() {
        Player bob = join("Bob");
        assertFalse(say(bob, "kommt auf mc.beispiel.net"));
        assertTrue(got(bob, "Werbung ist auf unserem Netzwerk verboten!") && got(staff, "WerbungBob : kommt auf mc.beispiel.net"));
        assertTrue(say(staff, "kommt auf mc.beispiel.net"));
    }

    @Test
    void aFilteredWordWarnsThenMutesForTwelveHours() throws Exception {
        Player hans = join("Hans");
        // A line with no filtered word passes and writes no mute.
        assertTrue(say(hans, "Ich habe Zeit für das Rezept"));
        assertFalse(say(hans, "gg ez"));
        assertTrue(got(hans, "Achte auf deine Wortwahl"));
        // The first filtered line gives only a warning, so no mute row exists yet.
        assertNull(sql("SELECT Time FROM MuteSystem"));
        assertFalse(say(hans, "du lappen"));
        assertTrue(got(hans, "Gemutet von» SYSTEM") && got(staff, "Spieler» Hans"));
        long end = Long.parseLong(sql("SELECT Time FROM MuteSystem WHERE UUID = ? AND Muter = 'SYSTEM'", hans.uuid.toString()));
        // Time is in epoch seconds: the expected end is now / 1000 + 43200, with 5 s of slack.
        assertEquals(System.currentTimeMillis() / 1000 + 12 * 3600, end, 5);
        assertFalse(say(hans, "hallo"));
    }

    @Test
    void teamChatReachesOnlyTheTeam() {
        Player kai = join("Kai", "system.team");
        Player bob = join("Bob");
        assertFalse(say(staff, "/t hallo team"));
        assertTrue(got(kai, "Teamchat • Staff➟  hallo team") && bob.received.isEmpty());
        // Bob lacks system.team, so his /t line is passed on as ordinary chat and no team member
        // receives it.
        assertTrue(say(bob, "/t hallo"));
        assertFalse(got(kai, "Bob"));
    }

    @Test
    void tabCompletesNamesForTheTeamOnly() {
        Player bob = join("Bob");
        join("Bernd");
        // Matching is by prefix and ignores case: "be" finds Bernd but not Bob or Staff.
        assertEquals(Arrays.asList("Bernd"), PROXY.tab(staff, "/msg be"));
        assertEquals(Collections.emptyList(), PROXY.tab(bob, "/msg be"));
    }
}
