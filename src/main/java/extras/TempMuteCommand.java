/*
 * Handles a proxy command that mutes a player for a limited time. It checks the sender's
 * permission and argument count, refuses names that are already muted or listed below, then turns
 * an amount and a unit letter into seconds and adds them to the current time to get an end time.
 * The mute is stored through Mute, keyed by UUID when the target is online and by the typed name
 * otherwise. The end time, formatted by BanManager, is shown to the target and to every online
 * holder of the permission.
 */
package extras;

import main.Mute;
import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TempMuteCommand extends Command {

	public TempMuteCommand() {
		super("tempmute", "system.tempban");
	}

	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;

		if (!p.hasPermission("system.tempban")) {
			return;
		}

		// At least four arguments are needed: name, amount, unit and one or more reason words.
		if (args.length < 4) {

			p.sendMessage(
					RankCommand.prefix + "§7Benutzung: §c/tempmute <Spieler> <Zeit> <Zeiteinheit> <Grund>");

			return;

		}

		// This is null when the name is not online, and that decides below whether the mute is
		// keyed by UUID or by name.
		ProxiedPlayer banned = ProxyServer.getInstance().getPlayer(args[0]);

		if (Mute.isMuted2(args[0])) {

			p.sendMessage(RankCommand.prefix + "§cDer Spieler ist bereits vom  gemutet");
			return;

		}

		// Both names are compared ignoring case, as the player lookup is.
		if (args[0].equalsIgnoreCase("ProtectedPlayerOne") || args[0].equalsIgnoreCase("ProtectedPlayerTwo")
				|| args[0].equals("") || args[0].equals("")) {
			p.sendMessage(RankCommand.prefix + "§cDu darfst den Spieler nicht muten");

			return;

		}

		String reason = "";
		String einheit = args[2];
		int time;
		try {
			// A non-numeric amount such as "abc" sends the usage line again and stops.
			time = Integer.valueOf(args[1]);
		} catch (NumberFormatException e) {
			p.sendMessage(RankCommand.prefix + "§7Benutzung: §c/tempmute <Spieler> <Zeit> <Zeiteinheit> <Grund>");
			return;
		}
		// Words from index 3 onward are joined, each followed by a space, so "spam and insults"
		// becomes "spam and insults " with a trailing space.
		for (int i = 3; i < args.length; i++) {
			reason = reason + args[i] + " ";
		}

		// The limit applies to the bare amount whatever the unit, so 4999 d passes but 5000 s does
		// not.
		if (time >= 5000) {

			p.sendMessage(
					new TextComponent(RankCommand.prefix + "§c" + args[1] + " ist zu viel"));

			return;

		}

		// All three conversions to seconds are computed before the unit is checked; an amount of 2
		// gives 120, 7200 and 172800.
		long min = Long.valueOf(args[1]) * 60L;
		long h = Long.valueOf(args[1]) * 60L * 60L;
		long d = Long.valueOf(args[1]) * 60L * 60L * 24L;
		long t = 0L;

		if (args[2].equalsIgnoreCase("s")) {

			t = time;

		} else if (args[2].equalsIgnoreCase("m")) {

			t = min;

		} else if (args[2].equalsIgnoreCase("h")) {

			t = h;

		} else if (args[2].equalsIgnoreCase("d")) {

			t = d;

		} else {

			p.sendMessage(
					new TextComponent(RankCommand.prefix + "§cUnbekannte Zeiteinheit"));

			return;

		}

		long millis = System.currentTimeMillis();

		// Seconds become milliseconds and are added to now; 2 h at a clock of 1000000 ms gives
		// 8200000 ms, which is formatted and then stored as 8200 seconds.
		long timen = t * 1000L;
		long end = timen + millis;
		String endof = BanManager.endOfBan(end);

		end /= 1000L;

		// Online targets are keyed by UUID, offline ones by the typed name.
		if (banned != null) {

			Mute.registerPlayer(banned);

			Mute.setTempMuted(banned.getUniqueId(), reason, end, p.getName());

		} else {

			Mute.registerPlayer(args[0]);

			Mute.setTempMuted2(args[0], reason, end, p.getName());

		}

		if (banned != null) {

			banned.sendMessage("§cDu wurdest §4TEMPORÄR §cvom Chat ausgeschlossen");

			banned.sendMessage("§3Grund§8» §e" + reason);
			banned.sendMessage("§3Gemutet von§8» §e" + p.getName());
			banned.sendMessage("§3Zeit§8» §e" + endof);

		}

		// Every online holder of the permission, the sender included, gets a framed summary.
		for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
			if (all.hasPermission("system.tempban")) {

				all.sendMessage(
						"§8§m------------§r §8[§cDopeSystem§8] §m------------");

				all.sendMessage("§3Spieler§8» §e" + args[0]);
				all.sendMessage("§3Gemutet von§8» §e" + p.getName());
				all.sendMessage("§3Zeit§8» §e" + endof);
				all.sendMessage("§3Grund§8» §e" + reason);

				all.sendMessage(
						"§8§m------------§r §8[§cDopeSystem§8] §m------------");
			}
		}
		return;
	}

}
