/*
 * Handles tab completion on the proxy. Senders with system.team get the names of online players
 * that start with the last word typed, ignoring case. For everyone else, completion is cancelled.
 */
package main;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Tab implements Listener{
    
    @EventHandler
    public void onTab(TabCompleteEvent e) {
        // The sender must be a player, since the cast fails for any other sender.
        ProxiedPlayer p = (ProxiedPlayer) e.getSender();
        if(p.hasPermission("system.team")) {
            e.setCancelled(false);
            
        
        String partialPlayerName = e.getCursor().toLowerCase();

        // Only the text after the last space is matched, e.g. the cursor "/msg St" gives the
        // prefix "st", which matches "Steve".
        int lastSpaceIndex = partialPlayerName.lastIndexOf(' ');
        if (lastSpaceIndex >= 0)
        {
            partialPlayerName = partialPlayerName.substring(lastSpaceIndex + 1);
        }

        for (ProxiedPlayer player : Main.instance.getProxy().getPlayers())
        {
            if (player.getName().toLowerCase().startsWith(partialPlayerName))
            {
                e.getSuggestions().add(player.getName());
            }
        }
        } else {
            e.setCancelled(true);
        }
    }
    
}
