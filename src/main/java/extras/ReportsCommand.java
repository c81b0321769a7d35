/*
 * Lists open reports for staff. Running /reports needs system.team, and seeing the list needs
 * system.tempban. For each reported name from ReportManager it prints the reason, the reporter and
 * a line of clickable buttons that run "/report a" or "/report d" with that name, so accepting or
 * deleting goes through ReportCommand.
 */
package extras;

import main.RankCommand;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReportsCommand extends Command {

	public ReportsCommand() {
		super("reports", "system.team");
	}
	
	@SuppressWarnings("deprecation")
	public void execute(CommandSender sender, String[] args) {
		final ProxiedPlayer p = (ProxiedPlayer) sender;
		
		TextComponent prefix = new TextComponent(RankCommand.prefix);
		
		TextComponent leer = new TextComponent("   ");
		
		if(p.hasPermission("system.tempban")) {
			// getReports queries once for this check and again for the loop. A name with several
			// rows is listed once per row, and each time getReason and getReporter show its first
			// row.
			if(ReportManager.getReports().isEmpty()) {
				p.sendMessage(RankCommand.prefix + "§cDie Reportliste ist leer");
				return;
			}
			
			for(String name : ReportManager.getReports()) {
				TextComponent join = new TextComponent("§8» §aAnnehmen");
				join.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§aKlicken um anzunehmen").create()));
				join.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/report a " + name));
				
				TextComponent ablehnen = new TextComponent("§8» §4Ablehnen");
				ablehnen.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("§4Klicke um abzuhlehnen").create()));
				ablehnen.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/report d " + name));
				
				p.sendMessage(RankCommand.prefix + "§8§m-----------------");
				p.sendMessage("§3Reportet§8» §6" + name);
				p.sendMessage("§3Grund§8» §6" + ReportManager.getReason(name));
				p.sendMessage("§3Reportet von§8» §6" +ReportManager.getReporter(name));
				// This sendMessage overload puts the prefix and both buttons on one chat line,
				// separated by three spaces.
				p.sendMessage(prefix, leer, join, leer, ablehnen);
				p.sendMessage(RankCommand.prefix + "§8§m-----------------");
			}
		}else {
			p.sendMessage(RankCommand.prefix + "§cKeine Rechte!");
		}
	}
}
