/*
 * Handles /report. Players file a report against an online player, and holders of system.tempban
 * accept ("a") or delete ("d") an open report by the reported name. Reports are database rows kept
 * through ReportManager, which inserts a row and then fills in its reason. The static report list
 * holds reporter names for a ten-second cooldown: a name is added after a successful report and
 * removed by a scheduled task. Holders of system.team are told of each new, accepted or deleted
 * report along with the current count of rows.
 */
package extras;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import main.Main;
import main.RankCommand;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportCommand extends Command {

	public static String prefix = "§cReport §8• ";
	
	/**
	 * Reporter names in their cooldown. It is synchronized because a scheduled task removes
	 * entries while commands add them.
	 */
	public static List<String> report = Collections.synchronizedList(new ArrayList<String>());
	
	public ReportCommand() {
		super("report");
	}
	
	public void execute(CommandSender sender, String[] args) {
		final ProxiedPlayer p = (ProxiedPlayer) sender;
		
		// Stays null when args[0] names no online player; the self-report and offline checks below
		// rely on that.
		ProxiedPlayer reported = null;
		
		if(args.length == 0) {
			p.sendMessage(prefix + "§7Benutzung: §c/report <Spieler> <Grund>");
			return;
		}
		
		try {
			reported = BungeeCord.getInstance().getPlayer(args[0]);
		}catch (Exception e) {
			p.sendMessage(prefix + "§cEs trat ein Fehler auf!");
			return;
		}
		
			// The cooldown check runs before the subcommands, so it also applies to staff using
			// "a" or "d" right after filing a report.
			if(report.contains(p.getName())) {
				p.sendMessage(prefix + "§cWarte bitte einen Moment bist du wieder einen Spieler reporten kannst");
				return;
			}
			
		// This runs for every first argument, "a" and "d" included, so those subcommands are
		// reached only when no row has a Reportet of that letter.
		if(ReportManager.isReported(args[0])) {
			p.sendMessage(prefix + "§cDieser Spieler wurde bereits reportet!");
			return;
		}
		
		// Accept connects the staff member to the reported player's server if that player is
		// online, tells the reporter (if online) who took the case, then deletes every row for
		// that name.
		if(args[0].equals("a") && args.length > 1 && p.hasPermission("system.tempban")) {
			if(p.hasPermission("system.tempban")) {
				if(ReportManager.isReported(args[1])) {
					if(BungeeCord.getInstance().getPlayer(args[1]) != null) {
						p.connect(BungeeCord.getInstance().getPlayer(args[1]).getServer().getInfo());
					}
					ProxiedPlayer reporterPlayer = BungeeCord.getInstance().getPlayer(ReportManager.getReporter(args[1]));
					if(reporterPlayer != null) {
						reporterPlayer.sendMessage(RankCommand.prefix + "§cDein Report wird nun von §a" + p.getName() + " §cbearbeitet");
					}
					p.sendMessage("");
					if(BungeeCord.getInstance().getPlayer(args[1]) != null) {
						p.sendMessage(prefix + "§3Du bist nun bei §c" + args[1] + " §3auf dem Server§8» §c" + BungeeCord.getInstance().getPlayer(args[1]).getServer().getInfo().getName() + "§3.");
					}
					
					// The reporter is read before removeReport, because once the rows are gone
					// getReporter returns the string "null".
					String reporter = ReportManager.getReporter(args[1]);
					
					ReportManager.removeReport(args[1]);
					
					for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
						if(all.hasPermission("system.team")) {
							// The trailing number is the count of rows left after the deletion.
							all.sendMessage(prefix + "§e" + p.getName() + " §3bearbeitet nun den Report von §c" + reporter + "§3. §8» §a" + ReportManager.getReports().size());
						}
					}
					
				}else {
					p.sendMessage(prefix + "§cDieser Spieler wurde nicht reported!");
				}
			}
			return;
		}
		// Delete does the same lookup and removal as accept, but it neither connects the staff
		// member nor notifies the reporter.
		if(args[0].equals("d") && args.length > 1 && p.hasPermission("system.tempban")) {
			if(p.hasPermission("system.tempban")) {
				if(ReportManager.isReported(args[1])) {
					p.sendMessage(RankCommand.prefix + "§cReport erfolgreich gelöscht");
					String reporter = ReportManager.getReporter(args[1]);
					ReportManager.removeReport(args[1]);
					
					for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
						if(all.hasPermission("system.team")) {
							all.sendMessage(prefix + "§e" + p.getName() + " §3hat den Report von §c" + reporter + " §3gelöscht. §8» §a" + ReportManager.getReports().size());
						}
					}
				}else {
					p.sendMessage(prefix + "§cDieser Spieler wurde nicht reported!");
				}
			}
			return;
		}

		// The self-check comes before the null check; a null reported never equals p, so offline
		// targets fall through to the next branch.
		if(reported == p) {
			p.sendMessage(prefix + "§cDu kannst dich nicht selbst reporten!");
			return;
		}
		
		if(reported == null) {
			p.sendMessage(prefix + "§cDer Spieler ist Offline");
			return;
		}
		
		// A reason needs at least one word after the player name; a bare "/report Name" gets the
		// usage line.
		if(args.length >= 2) {
			String msg = "";
			
			for(int i = 1; i < args.length; i++) {
				// Words are joined with a trailing space, so "/report Foo spam bots" gives the
				// reason "spam bots ".
				msg += args[i] + " ";
			}
			// This inserts a row with an empty reason. report then fills in the reason, matching
			// on the reporter's name and the empty reason.
			if(!ReportManager.registerPlayer2(p, reported)) {
				p.sendMessage(prefix + "§cEs trat ein Fehler auf!");
				return;
			}
			ReportManager.report(p, reported, msg);
			// The reporter enters the cooldown only after the insert succeeded and the reason was
			// written.
			report.add(p.getName());
			
			p.sendMessage(RankCommand.prefix + "§3Spieler §a" + args[0] + " §3erfolgreich Reportet.");
			for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()) {
				if(all.hasPermission("system.team")) {
					// The count picks the colour. At 10 or more it is dark red with an urgent
					// line, at 4 to 9 it is red with the same line, and below 4 it is green. Each
					// branch runs a new query.
					if(ReportManager.getReports().size() >= 10) {
						all.sendMessage(prefix + "§3Ein neuer Report ist eingegangen. §8» §4" + ReportManager.getReports().size());
						all.sendMessage(prefix + "§cDringend Reports bearbeiten!");
					}else if(ReportManager.getReports().size() >= 4) {
						all.sendMessage(prefix + "§3Ein neuer Report ist eingegangen. §8» §c" + ReportManager.getReports().size());
						all.sendMessage(prefix + "§cDringend Reports bearbeiten!");
					}else {
						all.sendMessage(prefix + "§3Ein neuer Report ist eingegangen. §8» §a" + ReportManager.getReports().size());
					}
				}
			}
			
			// After ten seconds the reporter's name is removed and the cooldown ends.
			ProxyServer.getInstance().getScheduler().schedule(Main.instance, new Runnable() {
				@Override
				public void run() {
					if(report.contains(p.getName())) {
						report.remove(p.getName()); 
					}
				}
			}, 10, TimeUnit.SECONDS);
		}else {
			p.sendMessage(prefix + "§7Benutzung: §c/report <Spieler> <Grund>");
		}
	}
}
