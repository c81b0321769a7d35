/*
 * Handles /bc, which lets a player holding system.bc broadcast all of its arguments as one message
 * behind the shared prefix, with & colour codes translated first.
 */
package extras;

import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BroadcastCMD extends Command {

	public BroadcastCMD() {
		super("bc");

	}

	public void execute(CommandSender sender, String[] args) {
		// Senders that are not players, such as the console, get no reply.
		if (sender instanceof ProxiedPlayer) {
			ProxiedPlayer p = (ProxiedPlayer) sender;
			if (p.hasPermission("system.bc")) {
				if (args.length == 0) {
					p.sendMessage("§cZu wenige Args");
					return;
				}
				if (args.length >= 1) {
					String s = "";
					for (int i = 0; i < args.length; i++) {
						// Each argument is followed by a space, so the broadcast text always ends
						// with one.
						s = s + args[i] + " ";
					}
					s = ChatColor.translateAlternateColorCodes('&', s);
					BungeeCord.getInstance().broadcast(RankCommand.prefix + s);
					return;
				}
				return;
			}
			p.sendMessage("§cKeine Rechte");
		}
	}

}
