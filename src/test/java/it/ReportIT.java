/*
 * Integration tests of filing, listing, accepting and deleting reports. Each test empties Reports
 * and joins Staff with the STAFF permissions and Bob as the usual target. A reason is stored with
 * each word followed by a space, hence "hackt " and "spam ". The number after » in the team
 * notices is the count of open reports, for example 1 once a report is filed and 0 once it is
 * taken or deleted.
 */
package it;

import static it.Net.*;
import static org.junit.jupiter.api.Assertions.*;

import net.md_5.bungee.BungeeCord.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /report, /reports, /report a and /report d. Each test reports from a new name: the 10 s cooldown stays. */
class ReportIT {

    Player staff;
    Player bob;

    @BeforeEach
    void setUp() throws Exception {
        reset("Reports");
        staff = join("Staff", STAFF);
        bob = join("Bob");
    }

    @Test
    void reportIsFiledOnceAndTheTeamTold() throws Exception {
        Player carl = join("Carl");
        say(carl, "/report Bob hackt");
        assertTrue(got(carl, "Spieler Bob erfolgreich Reportet.") && got(staff, "Ein neuer Report ist eingegangen. » 1"));
        assertEquals("hackt ", sql("SELECT Grund FROM Reports WHERE Reportet = 'Bob' AND Spielername = 'Carl'"));
        // A second report from Carl within the 10 s cooldown is refused.
        say(carl, "/report Staff spam");
        assertTrue(got(carl, "Warte bitte einen Moment"));

        Player dora = join("Dora");
        say(dora, "/report Bob spam");
        say(dora, "/report Dora spam");
        say(dora, "/report Niemand spam");
        // Three attempts, three errors: Bob is already reported, Dora reports herself, and Niemand
        // is offline.
        assertEquals(3, dora.received.size());
        assertTrue(got(dora, "Dieser Spieler wurde bereits reportet!") && got(dora, "Du kannst dich nicht selbst reporten!")
                && got(dora, "Der Spieler ist Offline"));

        // A row Hugo filed before joining; his new report on Dora must be added beside it and
        // leave it unchanged.
        sql("INSERT INTO Reports VALUES ('Hugo', 'Staff', 'alt ')");
        say(join("Hugo"), "/report Dora spam");
        assertEquals("alt ", sql("SELECT Grund FROM Reports WHERE Reportet = 'Staff'"));
        assertEquals("spam ", sql("SELECT Grund FROM Reports WHERE Reportet = 'Dora'"));
    }

    @Test
    void reportsListsEntriesWithButtons() {
        say(staff, "/reports");
        assertTrue(got(staff, "Die Reportliste ist leer"));
        say(join("Erik"), "/report Bob spam");
        say(staff, "/reports");
        assertTrue(got(staff, "Reportet» Bob") && got(staff, "Grund» spam") && got(staff, "Reportet von» Erik"));
        // The commands of the accept and decline buttons appear in brackets in the received text.
        assertTrue(got(staff, "» Annehmen [/report a Bob]") && got(staff, "» Ablehnen [/report d Bob]"));
    }

    @Test
    void acceptMovesToTheReportedAndTellsTheReporter() throws Exception {
        Player fritz = join("Fritz");
        say(fritz, "/report Bob spam");
        // Bob moves to pvp so that accepting can be seen to send Staff to the reported player's
        // server.
        bob.proxy.connect(PROXY.getServerInfo("pvp"));
        say(staff, "/report a Bob");
        assertEquals("pvp", staff.server.getName());
        assertTrue(got(fritz, "Dein Report wird nun von Staff bearbeitet") && got(staff, "Staff bearbeitet nun den Report von Fritz. » 0"));
        // Accepting removes the row.
        assertNull(sql("SELECT Reportet FROM Reports"));

        Player jan = join("Jan");
        say(jan, "/report Bob spam");
        // With Bob offline the accept still tells the reporter and removes the row.
        PROXY.quit("Bob", "quit");
        say(staff, "/report a Bob");
        assertTrue(got(jan, "Dein Report wird nun von Staff bearbeitet"));
        assertNull(sql("SELECT Reportet FROM Reports"));
    }

    @Test
    void deleteRemovesTheReport() throws Exception {
        say(join("Gerd"), "/report Bob spam");
        say(staff, "/report d Bob");
        assertTrue(got(staff, "Report erfolgreich gelöscht") && got(staff, "Staff hat den Report von Gerd gelöscht. » 0"));
        assertNull(sql("SELECT Reportet FROM Reports"));
        // A second delete finds no report for Bob.
        say(staff, "/report d Bob");
        assertTrue(got(staff, "Dieser Spieler wurde nicht reported!"));
    }
}
