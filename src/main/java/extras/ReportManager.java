package extras;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import main.MySQL;

import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Static access to the Reports table through the shared MySQL.con. Every method catches its
 * exceptions and returns a fallback value instead.
 */
public class ReportManager {

	/**
	 * The Grund column starts empty here. report() sets it afterwards. False when the insert fails.
	 */
	public static boolean registerPlayer2(ProxiedPlayer p, ProxiedPlayer reported) {
		try {
			PreparedStatement ps = MySQL.con.prepareStatement("INSERT INTO Reports (Spielername, Reportet, Grund) VALUES (?,?,?)");
			ps.setString(1, p.getName());
			ps.setString(2, reported.getName());
			ps.setString(3, "");
			ps.execute();
			ps.close();
			return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean isReported(String name) {
	try {
		PreparedStatement ps = MySQL.con.prepareStatement("SELECT * FROM Reports WHERE Reportet = ?");
		ps.setString(1, name);
		ResultSet rs = ps.executeQuery();
		boolean is = rs.next();
		rs.close();
		ps.close();
		return is;
	}catch (Exception e) {
		e.printStackTrace();
	}
	return false;
}
	
	/**
	 * Both updates match the reporter's row that registerPlayer2 has just inserted, the one whose
	 * Grund is still empty, so earlier reports stay as they are.
	 */
	public static void report(ProxiedPlayer reporter, ProxiedPlayer reportet, String reason) {
		try {
			PreparedStatement ps = MySQL.con.prepareStatement("UPDATE Reports SET Reportet = ? WHERE Spielername = ? AND Grund = ''");
			ps.setString(1, reportet.getName());
			ps.setString(2, reporter.getName());
			ps.executeUpdate();
			ps.close();
			
			PreparedStatement ps2 = MySQL.con.prepareStatement("UPDATE Reports SET Grund = ? WHERE Spielername = ? AND Grund = ''");
			ps2.setString(1, reason);
			ps2.setString(2, reporter.getName());
			ps2.executeUpdate();
			ps2.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void removeReport(String name) {
		try {
			PreparedStatement ps = MySQL.con.prepareStatement("DELETE FROM Reports WHERE Reportet = ?");
			ps.setString(1, name); // Parameter für Anfrage setzen
			ps.executeUpdate(); // Anfrage absenden
			ps.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null, not an empty list, if the query fails.
	 */
	public static List<String> getReports() {
		try {
			PreparedStatement ps = MySQL.con.prepareStatement("SELECT * FROM Reports");
			ResultSet rs = ps.executeQuery();//ergebnis abfrage der datenbank
			List<String> reports = new ArrayList<>();
			while(rs.next()) {// durch alle zeilen des ergebnis gehen
				reports.add(rs.getString("Reportet"));// namen in die liste adde
			}
			rs.close();
			ps.close();
			return reports;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getReason(String name) {
		try {
			PreparedStatement ps = MySQL.con.prepareStatement("SELECT * FROM Reports WHERE Reportet = ?");
			ps.setString(1, name); // Parameter für Anfrage setzen
			ResultSet rs = ps.executeQuery();//ergebnis abfrage der datenbank
			// Only the first matching row is read. If none matches, the string "null" is returned.
			String grund = rs.next() ? rs.getString("Grund") : "null";
			rs.close();
			ps.close();
			return grund;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "null";
	}
	
	public static String getReporter(String name) {
		try {
			PreparedStatement ps = MySQL.con.prepareStatement("SELECT * FROM Reports WHERE Reportet = ?");
			ps.setString(1, name); // Parameter für Anfrage setzen
			ResultSet rs = ps.executeQuery();//ergebnis abfrage der datenbank
			String reporter = rs.next() ? rs.getString("Spielername") : "null";
			rs.close();
			ps.close();
			return reporter;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "null";
	}	
	
	/**
	 * Counts rows one by one. Returns -1 on a database error.
	 */
	public static Integer getReportAnzahl() {
		try {
			PreparedStatement ps;
			ps = MySQL.con.prepareStatement("SELECT * FROM Reports Spielername");
			ResultSet rs = ps.executeQuery();
			int zahl = 0;
			while(rs.next()) {
				zahl++;
			}
			rs.close();
			ps.close();
			
			return zahl;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
}
