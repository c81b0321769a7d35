/*
 * Rewrites the reply to server-list pings. Normally it sets a description and a player maximum one
 * above the current online count. While Main.wartung is set, it sets a shorter description and
 * replaces the version name and protocol.
 */
package main;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class Switch implements Listener {
  
    @EventHandler
    public void onServerListPing(ProxyPingEvent e) {
        ServerPing ping = e.getResponse();
        ServerPing.Players players = ping.getPlayers();
        ServerPing.Protocol version = ping.getVersion();
        // The normal, non-maintenance reply.
        if(!Main.wartung) {
            ping.setDescription("§6MyServer.example §8• §bPvP-Netzwerk §e1.8 \n §8➟ §7'play your game! §6Shop §7Comming");
            // The maximum always shows one free slot, e.g. 42 players online displays 42/43.
            players.setMax(BungeeCord.getInstance().getOnlineCount() + 1);
        } else {
            
            ping.setDescription("§6MyServer.example §8• §bPvP-Netzwerk §e1.8 \n §8➟ §7'play your game!");
            version.setName("§cWartungsarbeiten");
            version.setProtocol(2);
        }
    }
}
