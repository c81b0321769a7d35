/*
 * Provides /rank, guarded by the system.rank permission, which sets a named player's rank by
 * dispatching two permission commands: one run from the proxy console and one run as the sender.
 * The second argument is matched case-insensitively against a fixed set of ranks. An unknown rank
 * gets a list of choices, and fewer than two arguments get the usage line. prefix is shared with
 * the other commands here as the start of their chat messages.
 */
package main;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;

public class RankCommand extends Command{
    /**
     * Public and static, so Ping_CMD and whereami read it as well, and changing it changes all
     * their messages.
     */
    public static String prefix = "§8➙§6MyServer.example §8• ";
    /**
     * Registers the name rank with the permission node system.rank. The proxy calls execute only
     * for senders that hold it.
     */
    public RankCommand() {
        super("rank","system.rank");
    }

    @Override
    public void execute(CommandSender p, String[] args) {
        // Zero and one argument both show help, because a player and a rank are both needed.
        // Arguments past the second are ignored.
        if(args.length == 0) {
              this.sendHelp(p);
        } else if(args.length == 1) {
            this.sendHelp(p);
        } else {
            // The target need not be online. The name is passed on exactly as typed.
            // Keeps the typed casing. "admin" reaches bungeeperms as "admin", while pex always
            // gets the fixed group name.
            String group = args[1];
            
              
            if(args[1].equalsIgnoreCase("Admin")) {
                 // The first command runs as the proxy console, so it does not depend on the
                 // sender's rights. The second runs as p, with the sender's own permissions.
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"Admin");
                 p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("SrMod")) {
                ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"SrMod");
                p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("Mod")) {
                ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"Mod");
                p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("YT")) {
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"YT");
                 p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("Premium+")) {
                 // Premium+ and Premium reach the first command as typed, but become VIP+ and VIP
                 // in the second.
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"VIP+");
                 p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("Premium")) {
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"VIP");
                 p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("Spieler")) {
                ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"Spieler");
                p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("Dev")) {
                ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"Dev");
                p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else if(args[1].equalsIgnoreCase("Builder")) {
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(Main.instance.getProxy().getConsole(), "bungeeperms user " + args[0] + " addgroup " + group);
                 ProxyServer.getInstance().getPluginManager().dispatchCommand(p, "pex user " + args[0] + " group set "+"Builder");
                 p.sendMessage(new TextComponent(prefix + "§aErfolgreich"));
            } else {
                 // Reached for any rank not matched above, and in that case nothing is dispatched.
                 p.sendMessage(new TextComponent(prefix + "Admin, Dev, SrMod, Mod, YT, Premium+, Premium, Spieler"));
            }
       
        }
    }
    
    /**
     * Usage shown for fewer than two arguments: the target player first, then the rank.
     */
    public void sendHelp(CommandSender p) {
        p.sendMessage(new TextComponent(prefix + "§c/rank << Spieler << Rank"));
    }
    
}
