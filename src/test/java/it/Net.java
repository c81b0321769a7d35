/*
 * Shared helpers for the integration tests. Loading the class starts one BungeeCord instance in
 * PROXY, after copying the jar named by the plugin.jar system property into target/it-plugins.
 * Each test class imports these statics, so they all share that proxy and its players. sql opens a
 * fresh JDBC connection to the local sql1 database on each call, and reset uses it to empty tables
 * between tests.
 */
package it;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.BungeeCord.Player;
import net.md_5.bungee.api.connection.ProxiedPlayer;

/** Starts the proxy stand-in once per JVM with target/proxysystem.jar, and reads MariaDB with plain JDBC. */
final class Net {

    /**
     * Passed to join as the permissions of a staff player.
     */
    static final String[] STAFF = {"system.team", "system.admin", "system.ban", "system.tempban", "system.unban",
            "system.kick", "system.goto", "system.bc", "system.rank"};
    /**
     * A static initialiser: the first use of Net starts the proxy, and a failure surfaces as
     * ExceptionInInitializerError.
     */
    static final BungeeCord PROXY = start();

    private static BungeeCord start() {
        try {
            File plugins = new File("target/it-plugins");
            plugins.mkdirs();
            // REPLACE_EXISTING overwrites a jar left by an earlier run.
            Files.copy(Paths.get(System.getProperty("plugin.jar")), new File(plugins, "proxysystem.jar").toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new BungeeCord(plugins);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Everyone leaves and the tables are emptied. */
    static void reset(String... tables) throws SQLException {
        for (ProxiedPlayer p : PROXY.getPlayers()) {
            // Quitting everyone leaves the next test a proxy with nobody online.
            PROXY.quit(p.getName(), "reset");
        }
        for (String table : tables) {
            sql("DELETE FROM " + table);
        }
    }

    /** Runs the statement; for a query, the first column of the first row (null without one). */
    static String sql(String statement, String... params) throws SQLException {
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/sql1", "sql1", "PASSWORD");
             PreparedStatement ps = c.prepareStatement(statement)) {
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            // execute is false for an update or delete, so those always give null.
            if (!ps.execute()) {
                return null;
            }
            ResultSet rs = ps.getResultSet();
            // Only the first column of the first row is read; further rows are ignored.
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static Player join(String name, String... permissions) {
        return PROXY.join(name, permissions);
    }

    static boolean say(Player p, String line) {
        return PROXY.chat(p, line);
    }

    static boolean got(Player p, String text) {
        // A substring match over every message received so far, not just the latest.
        return p.received.stream().anyMatch(m -> m.contains(text));
    }
}
