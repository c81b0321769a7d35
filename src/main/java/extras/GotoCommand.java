/*
 * Handles /goto, which sends a player holding system.goto to the server that the named online
 * player is currently on.
 */
package extras;

import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class GotoCommand extends Command{

	public GotoCommand() {
		super("goto");
	}

	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;
		if(p.hasPermission("system.goto")){
			if (args.length == 0){
				p.sendMessage(RankCommand.prefix + "§c/goto <Spieler>");
			}else if(args.length == 1){
				if(BungeeCord.getInstance().getPlayer(args[0]) == null){
					p.sendMessage(RankCommand.prefix + "§cDer Spieler ist Offline");
					return;
				}
				// The success message goes out right after the connect request is made, not once
				// the move has finished.
				p.connect(BungeeCord.getInstance().getPlayer(args[0]).getServer().getInfo());
				p.sendMessage(RankCommand.prefix + "§aDu bist nun auf dem Server von §e" + args[0]);
				
				
			}
		}
	}

}
