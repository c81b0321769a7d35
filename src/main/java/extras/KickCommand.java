/*
 * Handles /kick, which disconnects a named online player with a reason built from the remaining
 * arguments and then shows a summary to every online holder of system.kick.
 */
package extras;

import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class KickCommand extends Command{

	public KickCommand() {
		super("kick", "system.kick");
	}

	public void execute(CommandSender p, String[] args) {
		if(!p.hasPermission("system.kick")){
			p.sendMessage(RankCommand.prefix+ "§cDu hast keine Rechte");
			return;
		}
		
		// With fewer than two arguments only the usage message is sent, because the next check
		// then fails.
		if(args.length == 0 | args.length == 1){
			p.sendMessage(RankCommand.prefix + "§cBenutzung: /kick <Spieler> <Grund>");
		}
		if(args.length >= 2){
			ProxiedPlayer kicked = ProxyServer.getInstance().getPlayer(args[0]);
			// The online check runs before the protected-name check, so an offline protected name
			// gets the offline message.
			if(kicked == null){
				p.sendMessage(RankCommand.prefix + "§cDer Spieler ist Offline");
				return;
			}
			// Listed names are refused, and the non-short-circuit | evaluates each comparison.
			if(args[0].equalsIgnoreCase("ProtectedTwo")|args[0].equalsIgnoreCase("")|args[0].equals("")|args[0].equals("")){
				p.sendMessage(RankCommand.prefix + "§cDu darfst den Spieler nicht kicken");
				return;
			}
			String reason = "";
			// The reason joins args[1] onward with a space after each word, so /kick A too loud
			// gives "too loud " as the reason.
			for(int i = 1; i < args.length;i++){
				reason = reason + args[i] + " ";
			}
			kicked
			.disconnect("§cDu wurdest vom Netzwerk gekickt. \n" + "§7Grund§8» §e" + reason + "\n" +
					"§7Gekickt von §e"+ p.getName());
			
			// Staff holding system.kick get the summary, which includes the sender when the sender
			// is a player; there is no separate confirmation.
			for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
				if(all.hasPermission("system.kick")){
					all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
					all.sendMessage("§3Spieler§8» §e" + args[0]);
					all.sendMessage("§3Gekickt von§8» §e" + p.getName() );
					all.sendMessage("§3Grund§8» §e" + reason);
					all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
					
				}
			}
			
		}
	}

}
