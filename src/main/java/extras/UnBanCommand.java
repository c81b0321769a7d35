/*
 * Lifts a ban by player name. Only senders with the unban permission get past the first check, and
 * everyone else is told they have no access. The name is checked with BanManager and, if banned,
 * cleared there, and then each online holder of the permission is told who was unbanned and by
 * whom.
 */
package extras;

import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class UnBanCommand extends Command {

	public UnBanCommand() {
		super("unban", "system.unban", new String[0]);
	}

	@Override
	public void execute(CommandSender p, String[] args) {
		if (p.hasPermission("system.unban")) {

			// Exactly one argument is accepted, so adding a reason gives the usage text.
			if (args.length != 1) {

				p.sendMessage(RankCommand.prefix + "§7Benutzung: §c/unban <Spieler>");

				return;

			}

			if (BanManager.isBanned2(args[0])) {

				BanManager.setUnbanned2(args[0]);

				p.sendMessage(RankCommand.prefix + "§cSpieler erfolgreich entbannt");

			} else {
				p.sendMessage(RankCommand.prefix + "§cDieser Spieler ist nicht gebannt");
				// Returning here means no notice is broadcast for a name that was not banned.
				return;
			}

			for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
				if (all.hasPermission("system.unban")) {
					all.sendMessage("§3Spieler§8» §e" + args[0]);
					all.sendMessage("§3Entbannt von§8» §e" + p.getName());

				}
			}

			return;

		}
		p.sendMessage(RankCommand.prefix + "§cDu hast kein Zugriff");
	}

}
