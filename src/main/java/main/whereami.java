/*
 * Command that tells the player which backend server they are connected to; any argument gets the
 * usage line instead.
 */
package main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class whereami extends Command{

    public whereami(String name, String[] strings) {
        // A null permission means every player can run it, and strings are registered as its
        // aliases.
        super(name, null, strings);
    }
    
    public void execute(CommandSender cs, String[] args) {
        ProxiedPlayer p = (ProxiedPlayer) cs;
        if(args.length == 0) {
            p.sendMessage(new TextComponent(RankCommand.prefix + "§aDu bist auf dem Server §8➟ §e" + p.getServer().getInfo().getName()));
        } else {
            p.sendMessage(new TextComponent("§c/whereami"));
        }
    }
    
}
