/*
 * Turns chat lines that start with "/t " from system.team holders into team chat. The rest of the
 * line is sent to every online system.team holder, and the event is cancelled so the line is not
 * handled further.
 */
package extras;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class TeamChat implements Listener {
	
	public static String prefix = "§6SampleMC.example §cTeamchat §8• ";
	
	@EventHandler
	public void onChat(ChatEvent e) {
		final ProxiedPlayer p = (ProxiedPlayer) e.getSender();
		String msg = e.getMessage();
		
		// Only the exact prefix "/t " counts, and only that leading one is removed.
		if(msg.startsWith("/t ")) {
			msg = msg.replaceFirst("/t ", "");
			// Senders without system.team get no message, and their line passes through
			// uncancelled.
			if(p.hasPermission("system.team")) {
				for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if(all.hasPermission("system.team")) {
						all.sendMessage(prefix + "§a" + p.getName() + "§8➟ §e "  + msg);
						e.setCancelled(true);
					}
				}
			}
		}
	}
}
