/*
 * Command, registered under the name given to the constructor, that tells the player their current
 * ping in milliseconds after the shared chat prefix.
 */
package main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class Ping_CMD extends Command {

    public Ping_CMD(String name) {
        super(name);
    }

    public void execute(CommandSender cs, String[] args) {
        // The sender must be a player, since the cast fails for the console.
        ProxiedPlayer p = (ProxiedPlayer) cs;
         // A ping of 130 takes this branch, 95 takes the second and 40 the third. Each branch
         // sends the same text.
         if(p.getPing() >= 130) {
            p.sendMessage(new TextComponent(RankCommand.prefix + "§bDein Ping: §3" + p.getPing() + "ms"));
        } else if(p.getPing() <= 130 && p.getPing() >= 70) {
             p.sendMessage(new TextComponent(RankCommand.prefix + "§bDein Ping: §3" + p.getPing() + "ms"));
        } else if(p.getPing() <= 130 && p.getPing() <= 70) {
             p.sendMessage(new TextComponent(RankCommand.prefix + "§bDein Ping: §3" + p.getPing() + "ms"));
        }
    }
}
