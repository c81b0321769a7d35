/*
 * Checks each login against BanSystem, then hands the admitted player to MySQL. onLogin looks the
 * ban up by UUID, or by name for a row with no UUID; with no row the login proceeds, an ended ban
 * is deleted and the player let in, and a live ban cancels the login. onPostLogin chooses
 * MySQL.updateName or MySQL.createPlayer by whether MySQL.exists finds the UUID.
 */
package main;

import extras.BanManager;

import java.util.UUID;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.LoginEvent;
import net.md_5.bungee.api.event.PostLoginEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

/**
 * Refuses banned players at login, lifting a ban that has ended, and records every player who
 * gets in for /rgl.
 */
public class LoginE implements Listener {

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onLogin(LoginEvent e) {
		UUID uuid = e.getConnection().getUniqueId();
		String name = e.getConnection().getName();
		String time = BanManager.getBan("Time", uuid, name);
		if (time == null) {
			return;
		}
		// The end is stored in epoch seconds.
		long end = Long.valueOf(time) * 1000;
		if (end < System.currentTimeMillis()) {
			BanManager.setUnbanned(uuid, name);
			return;
		}
		e.setCancelled(true);
		// Grund and BannedBy each take their own query with the same UUID-or-name match; endOfBan
		// expects milliseconds, so it gets the scaled end.
		e.setCancelReason("§cDu wurdest von dem §6SampleNet.example Netzwerk §4Zeitlich §cgebannt \n§7Grund§8» §e" + BanManager.getBan("Grund", uuid, name) + "\n"
				+ "§7Gebannt von§8» §e" + BanManager.getBan("BannedBy", uuid, name) + "\n" + "§3Dein Ban endet in§8» §e" + BanManager.endOfBan(end));
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void onPostLogin(PostLoginEvent e) {
		ProxiedPlayer p = e.getPlayer();
		if (MySQL.exists(p.getUniqueId().toString())) {
			MySQL.updateName(p.getUniqueId(), p);
		} else {
			MySQL.createPlayer(p.getUniqueId(), p.getAddress().getHostString(), p);
		}
	}
}
