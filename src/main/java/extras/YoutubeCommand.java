/*
 * Sends the requesting player a fixed text listing the requirements for two ranks: minimum
 * subscribers, minimum views per video and how often a video about the server must be uploaded.
 * Each rank's block is framed by matching header lines.
 */
package extras;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class YoutubeCommand extends Command {

	public YoutubeCommand() {
		super("youtube");
	}

	@Override
	public void execute(CommandSender sender, String[] args) {
		// No permission or arguments are checked, so any player who runs the command sees the same
		// text.
		ProxiedPlayer p = (ProxiedPlayer) sender;

		p.sendMessage("§8----------[§6Premium+§8]----------");
		p.sendMessage("§8- §3Du benötighst Min. §e500 §3Abonnenten.");
		p.sendMessage("§8- §3Du brauchst Min. §e300 §3Views auf jedem Video.");
		p.sendMessage(
				"§8- §3Du musst aktiv YT Videos betreiben, und 2 mal im Monat ein Video über den Server Hochladen");
		p.sendMessage("§8- §3Du musst ein Video über den Server hochladen.");
		p.sendMessage("§8----------[§6Premium+§8]----------");
		p.sendMessage("§8----------[§5Youtuber§8]----------");
		p.sendMessage("§8- §3Du benötighst Min. §e1000 §3Abonnenten.");
		p.sendMessage("§8- §3Du brauchst Min. §e700 §3Views auf jedem Video.");
		p.sendMessage(
				"§8- §3Du musst aktiv YT Videos betreiben, und 1 mal im Monat ein Video über den Server Hochladen");
		p.sendMessage("§8- §3Du musst ein Video über den Server hochladen.");
		p.sendMessage("§8----------[§5Youtuber§8]----------");
	}

}
