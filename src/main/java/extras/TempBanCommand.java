/*
 * Handles /tempban <player> <time> <unit> <reason> for holders of system.tempban. It checks the
 * arguments, turns the time and unit into an end timestamp, kicks the player if online, stores the
 * ban through BanManager and announces it to system.ban holders. Online players are stored by UUID
 * and offline ones by the typed name.
 */
package extras;

import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class TempBanCommand extends Command {

	public TempBanCommand() {
		super("tempban", "system.tempban");
	}
	
	@SuppressWarnings("deprecation")
	public void execute(CommandSender sender, String[] args) {
		final ProxiedPlayer p = (ProxiedPlayer) sender;
		
		if(p.hasPermission("system.tempban")) {
			if(args.length >= 4) {
				ProxiedPlayer banned = ProxyServer.getInstance().getPlayer(args[0]);
				
				// The already-banned check runs before any argument is parsed.
				if(BanManager.isBanned2(args[0])) {
					p.sendMessage(RankCommand.prefix + "§cDer Spieler ist bereits vom System gebannt.");
					return;
				}
				
				if(args[0].equals("") || args[0].equalsIgnoreCase("UnknownPrefix") || args[0].equals("") || args[0].equals("")) {
					p.sendMessage(RankCommand.prefix + "§cDu darfst den Spieler nicht bannen");
					return;
				}
				
				String reason = "";
				
				String einheit = args[2];
				int time;
				try {
					// A time that is not a whole number prints the usage line.
					time = Integer.valueOf(args[1]);
				} catch (NumberFormatException e) {
					p.sendMessage(RankCommand.prefix + "§7Benutzung: §c/tempban <Spieler> <Zeit> <Zeiteinheit> <Grund>");
					return;
				}

				for(int i = 3; i < args.length; i++) {
					reason += args[i] + " ";
				}
				
				// Times of 9999 or more are refused in every unit. The largest accepted, 9998
				// days, is 863,827,200 seconds.
				if(time >= 9999) {
					p.sendMessage(new TextComponent(RankCommand.prefix + "§c" + args[1] + " ist zu viel"));
					return;
				}
				
				// All three conversions are computed up front and only the one matching the unit
				// is used; for example, "2 h" gives 7200 seconds.
				long min = Long.valueOf(args[1]) * 60;
				long hour = Long.valueOf(args[1]) * 3600;
				long day = Long.valueOf(args[1]) * 86400;
				
				long t = 0;
			
				if(args[2].equalsIgnoreCase("s")) {
					t = time;
				}else if (args[2].equalsIgnoreCase("m")) {
					t = min;
				}else if (args[2].equalsIgnoreCase("h")) {
					t = hour;
				}else if (args[2].equalsIgnoreCase("d")) {
					t = day;
				}else {
					p.sendMessage(new TextComponent(RankCommand.prefix+"§cUnbekannte Zeiteinheit."));
					return;
				}
				
				long millis = System.currentTimeMillis();
				
				// Seconds become milliseconds and are added to now, so "2 h" ends 7,200,000 ms
				// from the current time.
				long timen = t *1000;
				
				long end = timen+millis;
				
				// endOfBan receives the end in milliseconds, before the conversion below.
				String endof = BanManager.endOfBan(end);
			
				if(banned != null) {
				banned.disconnect("§cDu wurdest von dem §6SampleNet.example Netzwerk §4Zeitlich §cgebannt \n§7Grund§8» §e" + reason + "\n" + "§7Gebannt von§8» §e" + p.getName() + "\n" + "§3Dein Ban endet in§8» §e" + endof);
				}
			
				// The stored end is in epoch seconds, and the division happens only after the kick
				// text was built from the millisecond value.
				end = end / 1000;
				
				//registerPlayer für den gebannten Spieler um den Ban in der DB einzutragen
				// + setTempBanned um die Zeit, grund, von wem und gebannte UUID in der DB zu speichern
				if(banned == null) {
					BanManager.registerPlayer2(args[0]);
					BanManager.setTempBanned2(args[0], reason, end, p.getName());
				}else {
					BanManager.registerPlayer(banned.getUniqueId());
					BanManager.setTempBanned(banned.getUniqueId(), reason, end, p.getName());
				}
				
				// The announcement goes to holders of system.ban, a different permission from the
				// one needed to run the command.
				for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
					if(all.hasPermission("system.ban")) {
						all.sendMessage("§8§m------------§r §8[§cSampleSystem§8] §m------------");
						all.sendMessage("§3Spieler§8» §e" + args[0]);
						all.sendMessage("§3Gebannt von§8» §e" + p.getName());
						all.sendMessage("§3Zeit§8» §e" + endof);
						all.sendMessage("§3Grund§8» §e" + reason);
						all.sendMessage("§8§m------------§r §8[§cSampleSystem§8] §m------------");	
					}	
				}				
			}else {
				p.sendMessage(RankCommand.prefix + "§7Benutzung: §c/tempban <Spieler> <Zeit> <Zeiteinheit> <Grund>");
			}
		}else {
			p.sendMessage(RankCommand.prefix + "§cNicht genügend Rechte!");
		}
	}
}
