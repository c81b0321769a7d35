/*
 * Handles /sban, which turns one fixed reason keyword into a preset temporary ban or chat mute for
 * a named player. The keyword sets the stored reason text, a duration with its unit, and whether
 * the action is a mute. The duration is converted to seconds and added to the current time. Bans
 * disconnect an online target. Both bans and mutes are stored by UUID for an online target and by
 * name otherwise, and staff with the matching permission then get a summary block.
 */
package extras;

import main.Mute;
import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class BanMuteCommand extends Command{

	public BanMuteCommand() {
		super("sban", "system.tempban");
	}

	@SuppressWarnings("deprecation")
	public void execute(CommandSender p, String[] args) {
		if(!p.hasPermission("system.tempban")){
			p.sendMessage(RankCommand.prefix + "§cKeine Rechte!");
			return;
		}
		// Exactly two arguments are accepted, a player name and one reason keyword; any other
		// count falls through to the usage message at the end.
		if(args.length == 2){
			// This is null when the player is not online on this proxy, and later steps branch on
			// it to store by name or by UUID.
			ProxiedPlayer banned = ProxyServer.getInstance().getPlayer(args[0]);
			// The ban check goes by name, so it covers offline players too; no existing-mute check
			// is made here.
			if(BanManager.isBanned2(args[0])){
				p.sendMessage(RankCommand.prefix + "§cDer Spieler ist bereits vom System gebannt");
				return;
			}
			if(args[0].equalsIgnoreCase("ProtectedOne")|args[0].equalsIgnoreCase("ProtectedTwo")|args[0].equals("")|args[0].equals("")){
				p.sendMessage(RankCommand.prefix + "§cDu darfst den Spieler nicht bannen/muten");
				return;
			}
			String reason = args[1];
			// Exactly one branch of the keyword chain below fills time, einheit and mute, and an
			// unknown keyword returns before they are read.
			int time = 0;
			String einheit = "";
			boolean mute = false;
			
			long t = 0;
			// Keywords match case-insensitively; the branches up to boosten ban, and those from
			// drohung on set mute to true, e.g. spam gives a 12 h mute.
			if(args[1].equalsIgnoreCase("hax")|reason.equalsIgnoreCase("hacking")){
				reason = "Hacking/Hacked-Client.";
				time = 30;
				einheit = "d";
				mute = false;
			}else
				if(reason.equalsIgnoreCase("bugusing")){
					reason = "Bugusing.";
					time = 3;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("combatlog")){
					reason = "Combatlog.";
					time = 1;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("Serverwerbung")){
					reason = "Serverwerbung.";
					time = 90;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("teaming")){
					reason = "Teaming.";
					time = 3;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("reportabuse")){
					reason = "Reportabuse.";
					time = 2;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("ddos")){
					reason = "DDOS.";
					time = 14;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("crash")){
					reason = "Crash.";
					time = 14;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("boosten")){
					reason = "Boosten.";
					time = 3;
					einheit = "d";
					mute = false;
				}else
				if(reason.equalsIgnoreCase("drohung")){
					reason = "Drohung.";
					time = 7;
					einheit = "d";
					mute = true;
				}else
				if(reason.equalsIgnoreCase("werbung")){
					reason = "Werbung.";
					time = 14;
					einheit = "d";
					mute = true;
				}else
				if(reason.equalsIgnoreCase("beleidigung")|reason.equalsIgnoreCase("respektlos")|reason.equalsIgnoreCase("ausdruck")|reason.equalsIgnoreCase("wortwahl")){
					reason = "Ausdrucksweise/Respektlosigkeit.";
					time = 3;
					einheit = "d";
					mute = true;
				}else
				if(reason.equalsIgnoreCase("spam")){
					reason = "Spamming/Spam.";
					time = 12;
					einheit = "h";
					mute = true;
				}else
				if(reason.equalsIgnoreCase("rassismus")){
					reason = "Rassismus.";
					time = 5;
					einheit = "d";
					mute = true;
				}else
				if(reason.equalsIgnoreCase("provokation")){
					reason = "Provokation.";
					time = 12;
					einheit = "h";
					mute = true;
				}else{
					p.sendMessage(RankCommand.prefix + "§cDieser Grund ist falsch!Bitte wähle einen Grund aus /reasons");
					return;
				}
				
				
				
				// Only the unit's first letter counts; for example, 3 d gives 3 * 86400 = 259200
				// seconds and 12 h gives 43200.
				if(einheit.toLowerCase().startsWith("m")){
					t = time * 60;
				}
				else if(einheit.toLowerCase().startsWith("h")){
					t = time * 3600;
				}
				else if(einheit.toLowerCase().startsWith("d")){
					t = time * 86400;
				}
				// The end is first built in milliseconds, so 259200 seconds adds 259200000 ms to
				// the current clock.
				long millis = System.currentTimeMillis();
				long timen = t * 1000;
				long end = timen + millis;
				// The ban path ends in a return, so the mute code below runs only when mute is
				// true.
				if(!mute){
					// endOfBan receives the end in milliseconds, before the division below, and
					// its text is reused in the kick message and the summary.
					String endof = BanManager.endOfBan(end);
					if(banned != null){
						banned
						.disconnect("§cDu wurdest von dem §6network.example Netzwerk §4Zeitlich §cgebannt \n"
								+ "§7Grund§8» §e" + reason + "\n" + "§7Gebannt von§8» §e" + p.getName() + "\n"
								+ "§3Dein Ban endet in§8» §e" + endof);
					}
					
					// From here the end is in seconds, the unit the store calls receive.
					end /= 1000;
					if(banned == null){
					BanManager.registerPlayer2(args[0]);
					BanManager.setTempBanned2(args[0], reason, end, p.getName());
					}else{
						BanManager.registerPlayer(banned.getUniqueId());
						BanManager.setTempBanned(banned.getUniqueId(), reason, end, p.getName());
					}
					// Only holders of system.ban see the ban summary.
					for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
						if(all.hasPermission("system.ban")){
							all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
							all.sendMessage("§3Spieler§8» §e" + args[0]);
							all.sendMessage("§3Gebannt von§8» §e" + p.getName() );
							all.sendMessage("§3Zeit§8» §e" + endof);
							all.sendMessage("§3Grund§8» §e" + reason);
							all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
							
						}
					}
					return;
				}
				// As with bans, endOfBan gets milliseconds and the store call gets seconds.
				String endof = BanManager.endOfBan(end);

				end /= 1000;
				// An online target is stored by UUID and told the reason, muter and end, while an
				// offline target is stored by name and gets no message.
				if(banned != null){
				Mute.registerPlayer(banned);
				Mute.setTempMuted(banned.getUniqueId(), reason, end, p.getName());
				banned.sendMessage("§cDu wurdest §4Zeitlich §cvom Chat ausgeschlossen");
				banned.sendMessage("§3Grund§8» §e" + reason);
				banned.sendMessage("§3Gemutet von§8» §e" + p.getName());
				banned.sendMessage("§3Zeit§8» §e" + endof);
				}else{
					Mute.registerPlayer(args[0]);
					Mute.setTempMuted2(args[0], reason, end, p.getName());
				}
				for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
					// The mute summary goes to holders of system.tempban, not system.ban.
					if(all.hasPermission("system.tempban")){
						all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
						all.sendMessage("§3Spieler§8» §e" + args[0]);
						all.sendMessage("§3Gemutet von§8» §e" + p.getName() );
						all.sendMessage("§3Zeit§8» §e" + endof);
						all.sendMessage("§3Grund§8» §e" + reason);
						all.sendMessage("§8§m------------§r §8[§cBanSystem§8] §m------------");
						
					}
				}
			return;
		}
		p.sendMessage(RankCommand.prefix + "§7Benutzung: §c/sban <Spieler> <Grund>");
		}
}
