/*
 * Integration tests of the staff and player commands and of the server-list reply. Each test
 * empties SilentLobby, then joins Staff with the STAFF permissions and Bob without them. Commands
 * are run through say, and their effect is read from replies, kicks, server moves, groups or the
 * ping. The maintenance test switches the shared static Main.wartung on and off again.
 */
package it;

import static it.Net.*;
import static org.junit.jupiter.api.Assertions.*;

import net.md_5.bungee.BungeeCord.Player;
import net.md_5.bungee.api.ServerPing;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /ping, /whereami, /youtube, /rank, /bc, /goto, /whereis, /hub, /kick, /reasons, /wartung and the server-list reply. */
class StaffIT {

    Player staff;
    Player bob;

    @BeforeEach
    void setUp() throws Exception {
        reset("SilentLobby");
        staff = join("Staff", STAFF);
        bob = join("Bob");
    }

    @Test
    void playerCommands() {
        say(bob, "/ping");
        say(bob, "/whereami");
        say(bob, "/youtube");
        // The three commands send 14 messages in all.
        assertEquals(14, bob.received.size());
        assertTrue(got(bob, "Dein Ping: 0ms") && got(bob, "Du bist auf dem Server ➟ lobby") && got(bob, "Min. 1000 Abonnenten"));
    }

    @Test
    void rankGivesTheGroupThroughBungeeperms() {
        say(staff, "/rank Bob Premium+");
        assertTrue(bob.groups.contains("Premium+") && got(staff, "Erfolgreich"));
        say(staff, "/rank Bob Kaiser");
        // An unknown group is answered with the list of allowed ranks.
        assertTrue(got(staff, "Admin, Dev, SrMod, Mod, YT, Premium+, Premium, Spieler"));
        say(staff, "/rank Bob");
        assertTrue(got(staff, "/rank << Spieler << Rank"));
        // Without the rank permission nothing changes: Bob keeps his single group.
        say(bob, "/rank Bob Admin");
        assertEquals(1, bob.groups.size());
        // The console can also give a rank.
        PROXY.getPluginManager().dispatchCommand(PROXY.getConsole(), "rank Bob YT");
        assertTrue(bob.groups.contains("YT"));
    }

    @Test
    void broadcastTranslatesColourCodes() {
        say(staff, "/bc &cAchtung &lNeustart");
        // The expected text has no codes: the & codes do not reach the players as plain text.
        assertTrue(got(bob, "• Achtung Neustart") && got(staff, "• Achtung Neustart"));
        say(bob, "/bc hallo");
        // Without permission Bob is refused and nothing is broadcast.
        assertTrue(got(bob, "Keine Rechte") && !got(staff, "hallo"));
    }

    @Test
    void gotoAndWhereisFollowTheTarget() {
        bob.proxy.connect(PROXY.getServerInfo("pvp"));
        say(staff, "/whereis Bob");
        assertTrue(got(staff, "Der Spieler Bob befindet sich derzeit auf dem Server➟ pvp"));
        say(staff, "/goto Bob");
        assertEquals("pvp", staff.server.getName());
        say(staff, "/goto Niemand");
        assertTrue(got(staff, "Der Spieler ist Offline"));
    }

    @Test
    void hubSendsToLobbyOrSilentlobby() throws Exception {
        say(bob, "/hub");
        // Already on lobby, /hub only says so.
        assertTrue(got(bob, "Du bist bereits auf der Lobby-1"));
        bob.proxy.connect(PROXY.getServerInfo("pvp"));
        say(bob, "/hub");
        assertEquals("lobby", bob.server.getName());
        // A SilentLobby row for Bob sends him to silentlobby instead; /l is another name for /hub.
        sql("INSERT INTO SilentLobby (uuid) VALUES (?)", bob.uuid.toString());
        bob.proxy.connect(PROXY.getServerInfo("pvp"));
        say(bob, "/l");
        assertEquals("silentlobby", bob.server.getName());
    }

    @Test
    void kickDisconnectsWithTheReason() {
        say(staff, "/kick Bob zu laut");
        assertTrue(bob.kicked.contains("Grund» zu laut") && bob.kicked.contains("Gekickt von Staff"));
        assertTrue(got(staff, "Gekickt von» Staff"));
        say(staff, "/kick Bob zu laut");
        // The second kick finds Bob gone.
        assertTrue(got(staff, "Der Spieler ist Offline"));
    }

    @Test
    void reasonsOnlyForTheTeam() {
        say(staff, "/reasons");
        say(bob, "/reasons");
        assertTrue(got(staff, "Hacking - 30 Tage (Ban)"));
        // Bob lacks team permission and gets no reply at all.
        assertTrue(bob.received.isEmpty());
    }

    @Test
    void maintenanceKicksPlayersAndChangesTheServerList() {
        ServerPing ping = PROXY.ping();
        assertTrue(ping.getDescription().contains("Shop"));
        // In the normal reply the player maximum is 3.
        assertEquals(3, ping.getPlayers().getMax());

        say(staff, "/wartung");
        try {
            assertTrue(got(staff, "Wartungen aktiviert") && bob.kicked.contains("Der Server befindet sich in Wartungen"));
            // Staff stays online while Bob is kicked.
            assertNotNull(PROXY.getPlayer("Staff"));
            ping = PROXY.ping();
            assertEquals("§cWartungsarbeiten", ping.getVersion().getName());
            // Under maintenance the reply carries this version name and protocol number 2.
            assertEquals(2, ping.getVersion().getProtocol());
        } finally {
            // The finally switches maintenance off even when an assertion fails, since the flag is
            // static and the proxy is shared with the later tests.
            say(staff, "/wartung");
        }
        assertTrue(got(staff, "Wartungen deaktiviert"));
    }
}
