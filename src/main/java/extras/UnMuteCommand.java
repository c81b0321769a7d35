/*
 * Removes a mute by player name. After the permission and argument checks, Mute confirms that the
 * name is muted and then clears it. The sender gets a confirmation, and every online player
 * holding the unban permission sees a framed notice naming the player and who unmuted them.
 */
package extras;

import main.Mute;
import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class UnMuteCommand extends Command {
	public UnMuteCommand() {
		super("unmute", "system.unban");

	}

	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;

		if (!p.hasPermission("system.unban")) {

			p.sendMessage(RankCommand.prefix + "§cKeine Rechte!");
			return;
		}

		// Only args[0] is used, and any extra words are ignored.
		if (args.length == 0) {

			p.sendMessage(RankCommand.prefix + "§c/unmute <Spieler>");
			return;

		}

		// If no mute is active for the name, nothing is changed and no notice goes out.
		if (!Mute.isMuted2(args[0])) {

			p.sendMessage(RankCommand.prefix + "§cDieser Spieler ist nicht gemutet");
			return;

		}

		Mute.setUnmuted2(args[0]);
		p.sendMessage(RankCommand.prefix + "§aErfolgreich entmutet");
		for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
			if (all.hasPermission("system.unban")) {

				all.sendMessage(
						"§8§m------------§r §8[§cDopeSystem§8] §m------------");

				all.sendMessage("§3Spieler§8» §e" + args[0]);

				all.sendMessage("§3Entmutet von§8» §e" + p.getName());

				all.sendMessage(
						"§8§m------------§r §8[§cDopeSystem§8] §m------------");
			}
		}

		return;

	}

}
