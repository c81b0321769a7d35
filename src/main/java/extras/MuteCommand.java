/*
 * Handles /mute, a permanent chat mute with a free-text reason. It is registered under system.ban,
 * but execute also requires system.admin. Names already muted, looked up by name, and names on a
 * protected list are refused. The mute is then stored by UUID for an online target or by name
 * otherwise, the sender gets a confirmation, and holders of system.mute are notified.
 */
package extras;

import main.Mute;
import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class MuteCommand extends Command{

	public MuteCommand() {
		super("mute", "system.ban");
	}

	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;
		if(p.hasPermission("system.admin")){
		// At least two arguments are needed, the name and a reason of one or more words.
		if(args.length >= 2){
			
			ProxiedPlayer muted = BungeeCord.getInstance().getPlayer(args[0]);
			// The mute check goes by name, so it covers offline players too.
			if(Mute.isMuted2(args[0])){
				p.sendMessage(RankCommand.prefix + "§cDieser Spieler ist bereits vom System gemutet");
				return;
			}
			if(args[0].equalsIgnoreCase("ProtectedTwo")|args[0].equalsIgnoreCase("")|args[0].equals("")|args[0].equals("")){
				p.sendMessage(RankCommand.prefix + "§cDu darfst den Spieler nicht muten");
				return;
			}
			String reason = "";
			// The reason is made of the words from args[1] on, each followed by a space.
			for (int i = 1; i < args.length; i++) {
				reason = reason + args[i] + " ";
			}
			
			// Only an online target is told about the mute, and unlike /sban no end time is
			// stored.
			if(muted != null){
				Mute.registerPlayer(muted);
				Mute.setPermMuted(muted.getUniqueId(), reason, p.getName());
				muted.sendMessage(RankCommand.prefix + "§cDu wurdest gemutet");
			}else{
				Mute.registerPlayer(args[0]);
				Mute.setPermMuted2(args[0], reason, p.getName());
			}
			p.sendMessage(RankCommand.prefix + "§aErfolgreich gemutet");
			for (ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
				if (all.hasPermission("system.mute")) {
					all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
					all.sendMessage("§3Spieler§8» §e" + args[0]);
					all.sendMessage("§3Gemutet von§8» §e" + p.getName());
					// PERMANENT is shown because the store call receives no end time.
					all.sendMessage("§3Zeit§8» " + "§4PERMANENT");
					all.sendMessage("§3Grund§8» §e" + reason);
					all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
				}
			}
			return;
		}
		p.sendMessage(RankCommand.prefix + "§7Benutzung: §c/mute <Spieler> <Grund>");
	}else{
		p.sendMessage(RankCommand.prefix + "§cNicht genügend Rechte!");
	}
	}
}
