/*
 * Handles /r, which replies to the partner stored for the sender in MSG_CMD.message, keyed by
 * player name. A muted sender gets the mute details instead, and an expired temporary mute is
 * lifted during that call. A sent reply also records the sender as the partner's own reply target.
 */
package extras;

import main.MSG_CMD;
import main.Mute;
import main.MySQL;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;

public class RCommand extends Command{

	public RCommand() {
		super("r");
	}

	public void execute(CommandSender sender, String[] args) {
		ProxiedPlayer p = (ProxiedPlayer) sender;
		if (Mute.isMuted(p.getUniqueId())) {

			// Mute.getTime is read as seconds, with -1 marking a permanent mute, and is scaled to
			// milliseconds for the clock comparison.
			Long t = Mute.getTime(p.getUniqueId());

			long end = t * 1000;

			// An expired temporary mute is removed and the call returns without sending, so the
			// player has to run /r again.
			if (end < System.currentTimeMillis() && Mute.getTime(p.getUniqueId()) != -1) {
				Mute.setUnmuted(p.getUniqueId());
				return;
			}
			if (Mute.getTime(p.getUniqueId()) == -1) {
				p.sendMessage("§cDu wurdest §4PERMANENT §cvom Chat ausgeschlossen.");
				p.sendMessage("§cGrund§8» §e" + Mute.getReason(p.getUniqueId()));
				p.sendMessage("§cGemutet von§8» §e" + Mute.getMuter(p.getUniqueId()));
				return;
			}
			p.sendMessage("§cDu bist §4Zeitlich §cvom Chat ausgeschlossen.");
			p.sendMessage("§cGrund§8» §e" + Mute.getReason(p.getUniqueId()));
			p.sendMessage("§cGemutet von§8» §e" + Mute.getMuter(p.getUniqueId()));
			// endOfBan receives the end in milliseconds, the same unit /sban passes to it.
			p.sendMessage("§3Verbleibende Zeit§8» §e" + BanManager.endOfBan(end));
			return;
		}
		// A sender with no entry in the map gets no message at all.
		if (MSG_CMD.message.containsKey(p.getName())) {
			ProxiedPlayer partner = BungeeCord.getInstance().getPlayer(MSG_CMD.message.get(p.getName()));
			if (partner == null) {
				p.sendMessage(MSG_CMD.prefix + "§cDer Spieler ist offline");
				return;
			}
			// MySQL.isMsg is given the partner's UUID as a string, and false means private
			// messages are refused.
			if (!MySQL.isMsg(partner.getUniqueId().toString())) {
				p.sendMessage(MSG_CMD.prefix + "§3Der Spieler empfängt §3keine Private Nachrichten");
				return;
			}
			String msg = "";
			for (int i = 0; i < args.length; i++) {
				msg = msg + args[i] + " ";
			}
			// Each argument adds a trailing space, so msg is empty only when no arguments were
			// given.
			if (msg.equals("")) {
				p.sendMessage(MSG_CMD.prefix + "§cBitte gebe eine Nachricht an");
				return;
			}
			// The partner's next /r will reach this sender.
			MSG_CMD.message.put(partner.getName(), p.getName());
			p.sendMessage(MSG_CMD.prefix + "§eDu §8-> §e" + partner.getName() + "§8» §7" + msg);
			partner.sendMessage(MSG_CMD.prefix + "§e" + p.getName() + " §8-> §eDu" + "§8» §7" + msg);
			return;
		}
	}

}
