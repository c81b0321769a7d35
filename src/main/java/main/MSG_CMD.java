/*
 * Handles a private-message command. A muted sender is shown their mute details instead, and a
 * timed mute that has run out is lifted with nothing sent. Otherwise a lone "toggle" flips the
 * sender's opt-in flag in MySQL. A target name plus text delivers the text to an online target who
 * accepts messages, and records the sender in message.
 */
package main;

import extras.BanManager;

import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class MSG_CMD extends Command{
	
	public static String prefix = "§9MSG §8:";
	public MSG_CMD(String name) {
		super(name);
	}
	
	/**
	 * Maps recipient name to the name of the last player who wrote to them. Each send overwrites
	 * that entry.
	 */
	public static ConcurrentHashMap<String, String> message = new ConcurrentHashMap<String, String>();

	@Override
	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;
		if(Mute.isMuted(p.getUniqueId())){
			Long t = Mute.getTime(p.getUniqueId());
			long end = t*1000;
			// This uses the same seconds-based expiry as the chat filter. Once expired, the mute
			// is lifted but this message is dropped, so it must be sent again.
			if((end < System.currentTimeMillis()) && Mute.getTime(p.getUniqueId()) != -1){
				Mute.setUnmuted(p.getUniqueId());
				  return;
			}else{
				
				if(Mute.getTime(p.getUniqueId()) == -1){
					p.sendMessage("§cDu wurdest §4PERMANENT §cvom Chat ausgeschlossen.");
					p.sendMessage("§cGrund§8» §e" + Mute.getReason(p.getUniqueId()));
					p.sendMessage("§cGemutet von§8» §e" + Mute.getMuter(p.getUniqueId()));
					return;
				}
				
					p.sendMessage("§cDu bist §4Zeitlich §cvom Chat ausgeschlossen.");
					p.sendMessage("§cGrund§8» §e" + Mute.getReason(p.getUniqueId()));
					p.sendMessage("§cGemutet von§8» §e" + Mute.getMuter(p.getUniqueId()));
					p.sendMessage("§3Verbleibende Zeit§8» §e" + BanManager.endOfBan(end));
				
			}
	}else{
		
		if(args.length == 0){
			p.sendMessage(RankCommand.prefix + "§c/msg <Spieler> <Nachricht>");
			return;
		}else if(args.length < 2){
			if(args[0].equalsIgnoreCase("toggle")){
				if(MySQL.isMsg(p.getUniqueId().toString())){
					MySQL.setMsg(p.getUniqueId().toString(), false );
					p.sendMessage(prefix + "§3Private Nachrichten§8» §cDeaktiviert");
				}else{
					MySQL.setMsg(p.getUniqueId().toString(), true);
					p.sendMessage(prefix + "§3Private Nachrichten§8» §aAktiviert");
				}
			}
		}else{
			// Resolves the name among online players and returns null when no such player is
			// online.
			ProxiedPlayer t = Main.instance.getProxy().getPlayer(args[0]);
			if(t != null){
				if(t.getName() != p.getName()){
					if(MySQL.isMsg(t.getUniqueId().toString())){
						StringBuilder sp = new StringBuilder();
						// Words from index 1 on are joined, each followed by a space: "/msg Alex
						// hi there" gives "hi there ".
						for(int i=1;i<args.length;i++){
							sp.append(args[i] + " ");
						}
						message.put(t.getName(), p.getName());
						p.sendMessage(prefix + "§eDu §8-> §e" + t.getName() + "§8» §7" + sp.toString());
						t.sendMessage(prefix + "§e" + p.getName() + " §8-> §eDu" + "§8» §7" + sp.toString());
						return;
					}else{
						p.sendMessage(prefix + "§3Der Spieler empfängt §3keine Private Nachrichten");
					}
				}else{
					p.sendMessage(prefix + "§cDu kannst dich nicht anschreiben");
				}
			}else{
				p.sendMessage(prefix + "§cDer Spieler ist Offline");
			}
		}
		
	}
	}
}
