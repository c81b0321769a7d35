/*
 * Tells a team member which backend server a named online player is connected to, or that the
 * player is offline.
 */
package extras;

import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class WhereIsCommand extends Command {

	public WhereIsCommand() {
		super("whereis");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {

		ProxiedPlayer p = (ProxiedPlayer) sender;

		// Senders without the team permission get no reply at all.
		if (p.hasPermission("system.team")) {

			if (args.length == 0) {

				p.sendMessage(RankCommand.prefix + "§c/whereis <Spieler>");
				return;

			} else {
				// The lookup returns null when no online player has that name.
				ProxiedPlayer t = BungeeCord.getInstance().getPlayer(args[0]);
				if (t == null) {
					p.sendMessage(RankCommand.prefix + "§cDer Spieler ist Offline");
					return;
				} else {

					// The server name comes from the target's current connection.
					p.sendMessage(RankCommand.prefix + "§aDer Spieler §6" + args[0]
							+ " §abefindet sich derzeit auf dem Server§8➟ §e" + t.getServer().getInfo().getName());

				}
			}
		}
	}

}
