/*
 * Registers a /reasons command that shows senders holding system.team a fixed list of offences,
 * each with its penalty length and whether it is a ban or a mute; other senders get no reply.
 */
package extras;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class ReasonsCommand extends Command {

	public ReasonsCommand() {
		super("reasons");
	}
	
	public void execute(CommandSender sender, String[] args) {
		// The sender is cast straight to a player, so the command works from in-game only.
		final ProxiedPlayer p = (ProxiedPlayer) sender;
		
		// Without system.team the method returns without sending anything, not even a "no
		// permission" line.
		if(p.hasPermission("system.team")) {
			p.sendMessage("§8§m-------§6Sample §cReasons§8§m-------");
			p.sendMessage("§8» §3Hacking §8- §630 Tage §4(Ban)");
			p.sendMessage("§8» §3Werbung §8- §614 Tage §c(Mute)");
			p.sendMessage("§8» §3Drohung §8- §67 Tage §c(Mute)");
			p.sendMessage("§8» §3Beleidigung/Ausdrucksweise §8- §63 Tage §c(Mute)");
			p.sendMessage("§8» §3Rassismus §8- §65 Tage §c(Mute)");
			p.sendMessage("§8» §3Bugusing §8- §63 Tage §4(Ban)");
			p.sendMessage("§8» §3Teaming §8- §63 Tage §4(Ban)");
			p.sendMessage("§8» §3Combatlog §8- §61 Tage §4(Ban)");
			p.sendMessage("§8» §3Spam §8- §612 Stunden §c(Mute)");
			p.sendMessage("§8» §3Provokation §8- §612 Studen §c(Mute)");
			p.sendMessage("§8» §3Reportabuse §8- §62 Tage §4(Ban)");
			p.sendMessage("§8» §3DDOS §8- §614 Tage §4(Ban)");
			p.sendMessage("§8» §3Crash §8- §614 Tage §4(Ban)");
			p.sendMessage("§8» §3Boosten §8- §63 Tage §4(Ban)");
			p.sendMessage("§8§m-------§6Reasons§8§m-------");
		}
	}
}
