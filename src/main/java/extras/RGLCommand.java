package extras;

import main.MySQL;
import main.RankCommand;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class RGLCommand extends Command {

	public RGLCommand() {
		super("rgl");
	}

	public void execute(CommandSender sender, String[] args) {
		// The counter belongs to this call, so listings at the same time do not share it.
		int i = 0;
		ProxiedPlayer p = (ProxiedPlayer) sender;
		if (args.length == 0) {
			// Prints one line per stored name; any argument gets only the usage line.
			for (String s : MySQL.getPlayers()) {
				p.sendMessage("§a" + s);
				i++;
			}
			p.sendMessage(RankCommand.prefix + "§3Es waren schon §e" + i + " §3Spieler auf dem Server");
			return;
		}
		p.sendMessage(RankCommand.prefix + "§c/rgl");
	}

}
