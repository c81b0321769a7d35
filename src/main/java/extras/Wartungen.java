/*
 * Toggles maintenance mode, kept in the shared static flag Main.wartung. Switching it on kicks
 * every online player without the team permission, showing a maintenance message; switching it off
 * only clears the flag and reports it.
 */
package extras;

import main.Main;
import main.RankCommand;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Wartungen extends Command {

	public Wartungen() {
		super("wartung", "system.admin");
	}

	@Override
	public void execute(CommandSender p, String[] args) {

		if (p.hasPermission("system.admin")) {
			// Each call flips the flag, and the return after enabling keeps the disable branch
			// from running.
			if (!Main.wartung) {
				Main.wartung = true;
				p.sendMessage(RankCommand.prefix + "§cWartungen aktiviert");
				for (ProxiedPlayer all : ProxyServer.getInstance().getPlayers()) {
					if (!all.hasPermission("system.team")) {

						all.disconnect(
								"§6network.example \n §cDer Server befindet sich in Wartungen\n §bWir §csind in kürze online");

					}
				}
				return;
			}

			Main.wartung = false;
			p.sendMessage(RankCommand.prefix + "§cWartungen deaktiviert");

		} else {
			p.sendMessage("§cKeine Rechte!");
		}
	}

}
