/*
 * Starts and stops the plug-in on the proxy. onEnable stores this object in the static instance,
 * opens the MySQL connection and creates the tables, then registers the commands and listeners
 * with the proxy's plugin manager. onDisable closes the connection.
 */
package main;

import extras.BanMuteCommand;
import extras.BroadcastCMD;
import extras.GotoCommand;
import extras.Hub;
import extras.KickCommand;
import extras.MuteCommand;
import extras.RCommand;
import extras.RGLCommand;
import extras.ReasonsCommand;
import extras.ReportCommand;
import extras.ReportsCommand;
import extras.TeamChat;
import extras.TempBanCommand;
import extras.TempMuteCommand;
import extras.UnBanCommand;
import extras.UnMuteCommand;
import extras.Wartungen;
import extras.WhereIsCommand;
import extras.YoutubeCommand;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;

/**
 * The plug-in class the proxy loads (named in bungee.yml). Connects MySQL and registers every
 * command and listener.
 */
public class Main extends Plugin {

	/**
	 * Set at the start of onEnable, so it stays null until the proxy enables the plug-in.
	 */
	public static Main instance;

	/**
	 * Maintenance mode, switched by /wartung and read by the server-list reply.
	 */
	public static boolean wartung;

	@Override
	public void onEnable() {
		instance = this;
		// The connection and tables come before any registration, because a registered listener
		// such as LoginE queries MySQL on the next login.
		MySQL.connect();
		MySQL.createTable();

		PluginManager pm = getProxy().getPluginManager();
		// MSG_CMD, Ping_CMD and whereami get their command name passed in here; the other commands
		// take no constructor arguments.
		pm.registerCommand(this, new MSG_CMD("msg"));
		pm.registerCommand(this, new Ping_CMD("ping"));
		pm.registerCommand(this, new RankCommand());
		pm.registerCommand(this, new whereami("whereami", new String[0]));
		pm.registerCommand(this, new BroadcastCMD());
		pm.registerCommand(this, new GotoCommand());
		pm.registerCommand(this, new Hub());
		pm.registerCommand(this, new KickCommand());
		pm.registerCommand(this, new MuteCommand());
		pm.registerCommand(this, new RCommand());
		pm.registerCommand(this, new RGLCommand());
		pm.registerCommand(this, new ReasonsCommand());
		pm.registerCommand(this, new ReportCommand());
		pm.registerCommand(this, new ReportsCommand());
		pm.registerCommand(this, new BanMuteCommand());
		pm.registerCommand(this, new TempBanCommand());
		pm.registerCommand(this, new TempMuteCommand());
		pm.registerCommand(this, new UnBanCommand());
		pm.registerCommand(this, new UnMuteCommand());
		pm.registerCommand(this, new Wartungen());
		pm.registerCommand(this, new WhereIsCommand());
		pm.registerCommand(this, new YoutubeCommand());

		// Listeners are registered after the commands; from then on the proxy calls their event
		// handlers.
		pm.registerListener(this, new ChatE());
		pm.registerListener(this, new TeamChat());
		pm.registerListener(this, new Switch());
		pm.registerListener(this, new Tab());
		pm.registerListener(this, new LoginE());
	}

	@Override
	public void onDisable() {
		// Closes the connection that onEnable opened.
		MySQL.disconnect();
	}
}
