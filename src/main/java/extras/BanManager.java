package extras;

import java.util.UUID;

import main.MySQL;

/**
 * Static access to the BanSystem table through the shared MySQL.con. Time holds the end in epoch
 * seconds. A ban stored by UUID takes the name that the Players table records for it, so it is
 * found by name too.
 */
public class BanManager {

	public static void registerPlayer(UUID uuid) {
		MySQL.update("INSERT INTO BanSystem (Spielername, UUID) VALUES ((SELECT Spielername FROM Players WHERE UUID = ? LIMIT 1), ?)", uuid.toString(), uuid.toString());
	}

	public static void registerPlayer2(String name) {
		MySQL.update("INSERT INTO BanSystem (Spielername) VALUES (?)", name);
	}

	public static void setTempBanned(UUID uuid, String reason, long end, String bannedBy) {
		MySQL.update("UPDATE BanSystem SET Time = ?, Grund = ?, BannedBy = ? WHERE UUID = ?", String.valueOf(end), reason, bannedBy, uuid.toString());
	}

	public static void setTempBanned2(String name, String reason, long end, String bannedBy) {
		MySQL.update("UPDATE BanSystem SET Time = ?, Grund = ?, BannedBy = ? WHERE Spielername = ?", String.valueOf(end), reason, bannedBy, name);
	}

	public static boolean isBanned2(String name) {
		return MySQL.get("SELECT Time FROM BanSystem WHERE Spielername = ?", name) != null;
	}

	public static void setUnbanned2(String name) {
		MySQL.update("DELETE FROM BanSystem WHERE Spielername = ?", name);
	}

	/**
	 * A column of the ban stored under this UUID, or under this name alone while offline; null
	 * without one.
	 */
	public static String getBan(String column, UUID uuid, String name) {
		return MySQL.get("SELECT " + column + " FROM BanSystem WHERE UUID = ? OR (UUID IS NULL AND Spielername = ?)", uuid.toString(), name);
	}

	public static void setUnbanned(UUID uuid, String name) {
		MySQL.update("DELETE FROM BanSystem WHERE UUID = ? OR (UUID IS NULL AND Spielername = ?)", uuid.toString(), name);
	}

	/**
	 * The time left until the end (epoch milliseconds) as German text, e.g. "0 Tag(e), 2 Stunde(n),
	 * 0 Minute(n), 0 Sekunde(n)", rounded to the second.
	 */
	public static String endOfBan(long end) {
		long left = (end - System.currentTimeMillis() + 500) / 1000;
		return left / 86400 + " Tag(e), " + left / 3600 % 24 + " Stunde(n), " + left / 60 % 60 + " Minute(n), " + left % 60 + " Sekunde(n)";
	}
}
