/*
 * Handles /hub and its alias /l. It sends a player to the server named lobby or to silentlobby,
 * depending on MySQL.isSilent, unless the player is already on a lobby.
 */
package extras;

import main.MySQL;
import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Hub extends Command{

	public Hub() {
		// The alias l is registered alongside hub.
		super("hub", "", "l");
	}

	@SuppressWarnings("deprecation")
	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;
		// Any server whose name ends in lobby counts, which already includes silentlobby, and both
		// checks send the same reply.
		if(p.getServer().getInfo().getName().endsWith("lobby")){
			p.sendMessage(RankCommand.prefix + "§cDu bist bereits auf der §aLobby-1");
			return;
		}
		if (p.getServer().getInfo().getName().equals("silentlobby")) {
			p.sendMessage(RankCommand.prefix + "§cDu bist bereits auf der §aLobby-1");
			return;
		}
		// The silent flag is looked up with the UUID as a string.
		if(!MySQL.isSilent(p.getUniqueId().toString())){
			p.connect(BungeeCord.getInstance().getServerInfo("lobby"));
			p.sendMessage(RankCommand.prefix + "§7Du wird auf den Server §aLobby-1 §7gesendet.");
		}else{
			p.connect(BungeeCord.getInstance().getServerInfo("silentlobby"));
			p.sendMessage(RankCommand.prefix + "§3Du wirst in die Silentlobby gesendet");
		}
	}

	
}
