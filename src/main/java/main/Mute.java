/*
 * Reads and writes mute rows in MuteSystem through MySQL.get and MySQL.update. Registering,
 * muting, checking and unmuting each come in a UUID form and a name form, while getTime, getReason
 * and getMuter read by UUID only. A permanent mute goes through the same update as a timed one,
 * with Time -1. A row registered by name alone has a null UUID, which isOnlyName detects and
 * setUUID fills in, after which the UUID methods find it.
 */
package main;

import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;

/**
 * Static access to the MuteSystem table through the shared MySQL.con. Time holds the end in epoch
 * seconds, or -1 for a permanent mute. A row registered by name alone has no UUID until setUUID.
 */
public class Mute {

	public static void registerPlayer(ProxiedPlayer p) {
		MySQL.update("INSERT INTO MuteSystem (Spielername, UUID) VALUES (?, ?)", p.getName(), p.getUniqueId().toString());
	}

	public static void registerPlayer(String name) {
		MySQL.update("INSERT INTO MuteSystem (Spielername) VALUES (?)", name);
	}

	/**
	 * Only updates a row that already exists; with no registered row nothing matches and no mute
	 * is stored.
	 */
	public static void setTempMuted(UUID uuid, String reason, long end, String muter) {
		MySQL.update("UPDATE MuteSystem SET Time = ?, Reason = ?, Muter = ? WHERE UUID = ?", String.valueOf(end), reason, muter, uuid.toString());
	}

	public static void setTempMuted2(String name, String reason, long end, String muter) {
		MySQL.update("UPDATE MuteSystem SET Time = ?, Reason = ?, Muter = ? WHERE Spielername = ?", String.valueOf(end), reason, muter, name);
	}

	public static void setPermMuted(UUID uuid, String reason, String muter) {
		// -1 is the permanent marker and is stored as the string "-1", like any end.
		setTempMuted(uuid, reason, -1, muter);
	}

	public static void setPermMuted2(String name, String reason, String muter) {
		setTempMuted2(name, reason, -1, muter);
	}

	/**
	 * Muted means the Time query gave a non-null value.
	 */
	public static boolean isMuted(UUID uuid) {
		return MySQL.get("SELECT Time FROM MuteSystem WHERE UUID = ?", uuid.toString()) != null;
	}

	public static boolean isMuted2(String name) {
		return MySQL.get("SELECT Time FROM MuteSystem WHERE Spielername = ?", name) != null;
	}

	public static Long getTime(UUID uuid) {
		// Call only after isMuted: a null from MySQL.get makes Long.valueOf throw
		// NumberFormatException.
		return Long.valueOf(MySQL.get("SELECT Time FROM MuteSystem WHERE UUID = ?", uuid.toString()));
	}

	public static String getReason(UUID uuid) {
		return MySQL.get("SELECT Reason FROM MuteSystem WHERE UUID = ?", uuid.toString());
	}

	public static String getMuter(UUID uuid) {
		return MySQL.get("SELECT Muter FROM MuteSystem WHERE UUID = ?", uuid.toString());
	}

	public static void setUnmuted(UUID uuid) {
		MySQL.update("DELETE FROM MuteSystem WHERE UUID = ?", uuid.toString());
	}

	public static void setUnmuted2(String name) {
		MySQL.update("DELETE FROM MuteSystem WHERE Spielername = ?", name);
	}

	public static boolean isOnlyName(String name) {
		// A row already bound to a UUID does not match, so a name that has one gives false.
		return MySQL.get("SELECT Spielername FROM MuteSystem WHERE Spielername = ? AND UUID IS NULL", name) != null;
	}

	public static void setUUID(String name, UUID uuid) {
		// The UUID IS NULL condition leaves rows already bound to a UUID untouched.
		MySQL.update("UPDATE MuteSystem SET UUID = ? WHERE Spielername = ? AND UUID IS NULL", uuid.toString(), name);
	}
}
