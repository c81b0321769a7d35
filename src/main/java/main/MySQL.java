/*
 * Holds one shared static JDBC connection to a MySQL database and wraps it in helpers that create
 * tables, run updates and read per-player rows keyed by UUID or name. connect() has to run before
 * the other helpers, since each of them uses con directly, and isConnected() only checks that con
 * was set. Toggles such as setSilent/isSilent and setMsg/isMsg store a flag as the presence of a
 * row. Failures are printed or ignored and turned into null, false, -1 or "null" rather than
 * thrown to the caller.
 */
package main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;

public class MySQL {
    
    //Host, Port, Datenbankname, Benutzername und Passwort der MySQL-Datenbank werden erzeugt
    public static String host = "localhost";
    public static String port = "3306";
    public static String database = "sql1";
    public static String username = "sql1";
    public static String passwort = "PASSWORD";
    
    //Connnection wird als MySQL Verbindung definiert
    public static Connection con; 

    /**
     * Does nothing until con is set. Every statement is CREATE TABLE IF NOT EXISTS, so running it
     * again on an existing schema leaves tables and rows untouched. update() already catches
     * SQLException, so the empty catch below only sees runtime errors and drops them.
     */
    public static void createTable() {
        if (isConnected()) {
            try {
                update("CREATE TABLE IF NOT EXISTS IP (name VARCHAR(100), ip VARCHAR(100), uuid VARCHAR(100));");
                update("CREATE TABLE IF NOT EXISTS SilentLobby (uuid VARCHAR(100));");
                update("CREATE TABLE IF NOT EXISTS AutoNick (uuid VARCHAR(100));");
                update("CREATE TABLE IF NOT EXISTS Msg (uuid VARCHAR(100));");
                update("CREATE TABLE IF NOT EXISTS BanSystem (Spielername VARCHAR (100), UUID VARCHAR(100), Time VARCHAR(100), Grund VARCHAR(32), BannedBy VARCHAR(32))");
                update("CREATE TABLE IF NOT EXISTS MuteSystem (Spielername VARCHAR(100), UUID VARCHAR(100), Time VARCHAR(100), Reason VARCHAR(32), Muter VARCHAR(32))");
                update("CREATE TABLE IF NOT EXISTS Reports (Spielername VARCHAR(100) ,Reportet VARCHAR(100), Grund VARCHAR(100))");
                update("CREATE TABLE IF NOT EXISTS Players (Spielername VARCHAR(100), UUID VARCHAR(100))");
            } catch (Exception e) {
            }
        }
    }

    
    /**
     * On success the new connection replaces con. On failure con is not assigned and keeps its
     * previous value, which is null if no connect has succeeded yet.
     */
    public static void connect() {
        try {
            con = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database, username, passwort);
            System.out.println("[MySQL] Verbunden");
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println("[MySQL] FEHLER");
        }
    }

    /**
     * con keeps its reference after closing, so isConnected() still returns true afterwards.
     */
    public static void disconnect() {
        try {
            con.close();
            System.out.println("[MySQL] Verbindung geschlossen");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the reference only, not whether the connection is still open or reachable.
     */
    public static boolean isConnected() {
        return con != null;
    }

    /**
     * Runs the text exactly as given, with nothing bound; createTable uses it for its fixed DDL
     * statements.
     */
    public static void update(String qry) {
        try {
            PreparedStatement ps;
            ps = con.prepareStatement(qry);
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //Werte werden als Parameter gebunden statt in den Query eingesetzt
    public static void update(String qry, String... params) {
        // Each value is bound in order to the ? placeholders, counted from 1, e.g. {name, ip,
        // uuid} fill the three ? of the IP insert. With no values it behaves like update(qry).
        try {
            PreparedStatement ps = con.prepareStatement(qry);
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            ps.executeUpdate();
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The statement is left open with its result set, so the caller owns closing it, e.g. through
     * rs.getStatement().close(). Returns null on SQLException.
     */
    public static ResultSet getResult(String qry) {
        try {
            PreparedStatement ps = con.prepareStatement(qry);
            return ps.executeQuery();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
    
     /**
      * Executes the text through a plain Statement with nothing bound, leaving closing to the
      * caller; rs stays null when execution fails.
      */
     public static ResultSet query(String query) {
        ResultSet rs = null;

        try {
            Statement stmt = con.createStatement();
            rs = stmt.executeQuery(query);
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return rs;
    }

    //Werte werden als Parameter gebunden statt in den Query eingesetzt
    private static ResultSet query(String query, String... params) {
        // Every lookup below goes through this method. The caller closes rs.getStatement(), which
        // per JDBC also closes the result set.
        ResultSet rs = null;

        try {
            PreparedStatement ps = con.prepareStatement(query);
            for (int i = 0; i < params.length; i++) {
                ps.setString(i + 1, params[i]);
            }
            rs = ps.executeQuery();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return rs;
    }

    /**
     * The first column of the first row, or null when there is no row (or the value is NULL).
     */
    public static String get(String qry, String... params) {
        try {
            ResultSet rs = query(qry, params);
            String value = rs.next() ? rs.getString(1) : null;
            // Closing the statement closes rs as well, which is why value is read first.
            rs.getStatement().close();
            return value;
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return null;
    }
     /**
      * Removes every row for the player's UUID, not only the first one.
      */
     public static void removeAntiSpeed(ProxiedPlayer p) {
		update("DELETE FROM SpeedHack WHERE uuid = ?;", p.getUniqueId().toString());
	}

	/**
	 * Reads the Speed column of the first matching row, e.g. "250" gives 250. Returns -1 when no
	 * row exists or when the value is not numeric.
	 */
	public static long getAntiSpeed(ProxiedPlayer p) {
		try {
			PreparedStatement ps = con.prepareStatement("SELECT * FROM SpeedHack WHERE uuid = ?");
			ps.setString(1, p.getUniqueId().toString());
			ResultSet rs = ps.executeQuery();
			// A NULL Speed reaches Long.valueOf as null, which throws NumberFormatException and so
			// also ends in -1.
			String speed = rs.next() ? rs.getString("Speed") : "-1";
			rs.close();
			ps.close();
			return Long.valueOf(speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
        /**
         * Same shape as removeAntiSpeed, applied to the AutoKlicker table.
         */
        public static void removeAutoKlicker(ProxiedPlayer p) {
		update("DELETE FROM AutoKlicker WHERE uuid = ?;", p.getUniqueId().toString());
	}

	/**
	 * Same lookup as getAntiSpeed on the AutoKlicker table, e.g. a row with Speed "12" gives 12,
	 * and no row gives -1 through the "-1" default.
	 */
	public static long getSpeed(ProxiedPlayer p) {
		try {
			PreparedStatement ps = con.prepareStatement("SELECT * FROM AutoKlicker WHERE uuid = ?");
			ps.setString(1, p.getUniqueId().toString());
			ResultSet rs = ps.executeQuery();
			String speed = rs.next() ? rs.getString("Speed") : "-1";
			rs.close();
			ps.close();
			return Long.valueOf(speed);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
        /**
         * true inserts without checking for an existing row, so two calls leave two rows. false
         * deletes all rows for the UUID, duplicates included.
         */
        public static void setSilent(String uuid, boolean value) {
        if(value) {
            update("INSERT INTO SilentLobby(uuid) VALUES (?);", uuid);
        } else {
            update("DELETE FROM SilentLobby WHERE uuid = ?;", uuid);
        }
    }
    
    /**
     * True when at least one row matches. The try-with-resources closes the statement, and with it
     * rs, on every path through the block.
     */
    public static boolean isSilent(String uuid) {
        ResultSet rs = query("SELECT * FROM SilentLobby WHERE uuid = ?;", uuid);
        try (Statement st = rs.getStatement()) {
            if(rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
     /**
      * Same presence-of-a-row flag as setSilent, kept in the Msg table.
      */
     public static void setMsg(String uuid, boolean value) {
        if(value) {
            update("INSERT INTO Msg(uuid) VALUES (?);", uuid);
        } else {
            update("DELETE FROM Msg WHERE uuid = ?;", uuid);
        }
    }
     
      /**
       * Looked up by player name. With no row it returns the text "null", not a null reference.
       */
      public static String getIP(String name) {
        try {
            PreparedStatement ps = con.prepareStatement("SELECT * FROM IP WHERE name = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            // When several rows share the name, only the first row returned is used.
            String ip = rs.next() ? rs.getString("ip") : "null";
            rs.close();
            ps.close();
            return ip;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "null";
    }
      /**
       * Checks the IP table by UUID, while exists() checks the Players table. createPlayer writes
       * to both.
       */
      public static boolean isExists(String uuid) {
        ResultSet rs = query("SELECT * FROM IP WHERE uuid = ?;", uuid);
        try (Statement st = rs.getStatement()) {
            if(rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }
    /**
     * No existence check happens here, so calling it for a UUID already stored adds a second row
     * to each table. The name comes from p but the UUID comes from the uuid argument.
     */
    public static void createPlayer(UUID uuid, String ip, ProxiedPlayer p) {
        update("INSERT INTO IP(name, ip, uuid) VALUES (?, ?, ?);", p.getName(), ip, uuid.toString());
        update("INSERT INTO Players(Spielername, UUID) VALUES (?, ?);", p.getName(), uuid.toString());
    }
    /**
     * Same row-presence check as isSilent, against the Msg table.
     */
    public static boolean isMsg(String uuid) {
        ResultSet rs = query("SELECT * FROM Msg WHERE uuid = ?;", uuid);
        try (Statement st = rs.getStatement()) {
            if(rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Errors are printed and not rethrown. The two updates are separate statements, so the first
     * can be applied while the second fails.
     */
    public static void updateName(UUID uuid, ProxiedPlayer p) {
        try {
            PreparedStatement ps;
            ps = con.prepareStatement("UPDATE Players SET Spielername = ? WHERE UUID = ?");
            ps.setString(1, p.getName());
            ps.setString(2, uuid.toString());
            ps.executeUpdate();
            ps.close();
            PreparedStatement ps1;
            // MySQL column names are case-insensitive, so UUID here matches the uuid column that
            // createTable defines for IP.
            ps1 = con.prepareStatement("UPDATE IP SET name = ? WHERE UUID = ?");
            ps1.setString(1, p.getName());
            ps1.setString(2, uuid.toString());
            ps1.executeUpdate();
            ps1.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
     /**
      * True when a row matches and its NAME is non-null. Any exception is dropped silently and
      * gives false.
      */
     public static boolean existsPlayer(String player) {
        ResultSet rs = query("SELECT * FROM CheatLog"
                + " WHERE NAME= ?", player);
        try (Statement st = rs.getStatement()) {
            if (rs.next() == false) {
                return false;
            }
            else if (rs.getString("NAME") != null) {
                return true;
            }

            
        } catch (Exception localException) {
        }
        return false;
    }
     
     /**
      * Collects the third column of each matching row, highest CHEATS first. On an exception the
      * list collected so far is returned, which may be empty.
      */
     public static List<String> getCheatLog(String name) {
        ArrayList<String> top = new ArrayList<String>();
        ResultSet r = query("SELECT * FROM CheatLog WHERE NAME = ? ORDER BY CHEATS DESC", name);
        try (Statement st = r.getStatement()) {
            while (r.next()) {
                top.add(r.getString(3));
            }
        } catch (Exception e) {
        }

        return top;
    }
     /**
      * Returns every Spielername in Players, duplicates included, and null rather than an empty
      * list on error.
      */
     public static List<String> getPlayers() {
        try {
            PreparedStatement ps = con.prepareStatement("SELECT * FROM Players");
            ResultSet rs = ps.executeQuery();
            List<String> names = new ArrayList<String>();
            while (rs.next()) {
                names.add(rs.getString("Spielername"));
            }
            rs.close();
            ps.close();
            return names;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
     /**
      * Checks the Players table by UUID; the IP table is checked by isExists instead.
      */
     public static boolean exists(String uuid) {
        ResultSet rs = query("SELECT * FROM Players WHERE UUID = ?;", uuid);
        try (Statement st = rs.getStatement()) {
            if(rs.next()) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
