/*
 * Integration tests of private messages: /msg, the /msg toggle switch, /r, and mutes blocking
 * both. Each test empties Msg and MuteSystem and joins Anna with the staff permissions and Ben
 * without them. A player starts with messages off, so each test first toggles on anyone who has to
 * receive.
 */
package it;

import static it.Net.*;
import static org.junit.jupiter.api.Assertions.*;

import net.md_5.bungee.BungeeCord.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /msg, /msg toggle and /r. */
class MessageIT {

    Player anna;
    Player ben;

    @BeforeEach
    void setUp() throws Exception {
        reset("Msg", "MuteSystem");
        anna = join("Anna", STAFF);
        ben = join("Ben");
    }

    @Test
    void msgReachesWhoHasMessagesOn() {
        // The first toggle switches messages on, as the reply shows.
        say(ben, "/msg toggle");
        assertTrue(got(ben, "Private Nachrichten» Aktiviert"));
        say(anna, "/msg Ben hallo du");
        assertTrue(got(anna, "Du -> Ben» hallo du") && got(ben, "Anna -> Du» hallo du"));

        say(ben, "/msg toggle");
        assertTrue(got(ben, "Private Nachrichten» Deaktiviert"));
        say(anna, "/msg Ben noch da");
        assertTrue(got(anna, "Der Spieler empfängt keine Private Nachrichten"));
        // With Ben's messages off, Anna is told and nothing reaches Ben.
        assertFalse(got(ben, "noch da"));
    }

    @Test
    void msgErrors() {
        say(anna, "/msg");
        say(anna, "/msg Niemand hallo");
        say(anna, "/msg Anna hallo");
        // Three calls, three replies, each naming a different error: missing arguments, offline
        // target, self.
        assertEquals(3, anna.received.size());
        assertTrue(got(anna, "/msg <Spieler> <Nachricht>") && got(anna, "Der Spieler ist Offline") && got(anna, "Du kannst dich nicht anschreiben"));
    }

    @Test
    void replyGoesToTheLastPartner() {
        say(ben, "/msg toggle");
        // Both switch messages on, since the answer from /r must reach Anna too.
        say(anna, "/msg toggle");
        say(anna, "/msg Ben hallo");
        say(ben, "/r danke");
        assertTrue(got(anna, "Ben -> Du» danke"));
        say(ben, "/r");
        assertTrue(got(ben, "Bitte gebe eine Nachricht an"));
        say(anna, "/msg toggle");
        say(ben, "/r noch was");
        // The /r partner is kept, but Anna's switched-off messages still block the reply.
        assertTrue(got(ben, "Der Spieler empfängt keine Private Nachrichten") && !got(anna, "noch was"));
        PROXY.quit("Anna", "quit");
        say(ben, "/r danke");
        // After Anna quits, /r still targets her and reports her offline.
        assertTrue(got(ben, "Der Spieler ist offline"));
    }

    @Test
    void mutedPlayersCannotWrite() {
        say(ben, "/msg toggle");
        say(anna, "/msg toggle");
        say(anna, "/msg Ben hallo");
        // Ben is muted after Anna's message, so his /r is the line that is refused.
        say(anna, "/tempmute Ben 1 h Spam");
        say(ben, "/r hallo zurück");
        assertTrue(got(ben, "Du bist Zeitlich vom Chat ausgeschlossen.") && got(ben, "Verbleibende Zeit»"));
        say(anna, "/unmute Ben");
        // Unmuting first matters, because /mute on a player who is already muted is refused.
        say(anna, "/mute Ben Spam");
        say(ben, "/msg Anna hallo zurück");
        assertTrue(got(ben, "Du wurdest PERMANENT vom Chat ausgeschlossen."));
        assertFalse(got(anna, "hallo zurück"));
    }
}
