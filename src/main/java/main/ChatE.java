/*
 * Screens each chat line and command a player sends through the proxy, running the checks in a
 * fixed order. The first word is checked first: "/me" is cancelled, and a set of operator, plugin
 * and help commands is cancelled for anyone without system.admin, with each attempt reported to
 * online admins. Next the Mute store is consulted, and a muted player's non-command text is
 * blocked unless the timed mute has run out. Otherwise the message is checked for web addresses,
 * and then against a word list under a two-strike rule kept in warn: a first hit warns and a
 * second mutes for twelve hours.
 */
package main;

import extras.BanManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ChatEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;

public class ChatE implements Listener{
	
	/**
	 * Players with a pending warning. Only the key's presence is checked and the value is always
	 * 1. An entry is removed only by a second offence.
	 */
	ConcurrentHashMap<UUID, Integer> warn = new ConcurrentHashMap<UUID, Integer>();

	/**
	 * "ez" and its spellings count only as whole words, so "Rezept" or "habe Zeit" pass.
	 */
	static final Pattern EZ = Pattern.compile("\\b(eZ|EZ|Ez|ez|e z|e Z|E Z)\\b");
	
	@EventHandler
	public void onChat(ChatEvent e){
		ProxiedPlayer p = (ProxiedPlayer) e.getSender();
		String msg = e.getMessage();
		// This is the first space-separated token: for "/pl list" it is "/pl". The checks below
		// are prefix tests, so any command beginning with these letters is caught as well.
		String msgreal = e.getMessage().split(" ")[0];
		
		// The event is cancelled but the method goes on, so the mute and word checks still see the
		// text.
		if(msgreal.startsWith("/me")){
			e.setCancelled(true);	
		
		}
		if(msgreal.startsWith("/op") | msgreal.startsWith("/pex") | msgreal.startsWith("/deop") | msgreal.startsWith("/pl") |msgreal.startsWith("/bukkit:") | msgreal.startsWith("/plugins") | msgreal.startsWith("/?:") | msgreal.startsWith("/version:") | msgreal.startsWith("/about:") | msgreal.startsWith("/help") | msg.startsWith("/?")){
			// Admins leave here, which also skips the mute, address and word checks for this
			// message.
			if(p.hasPermission("system.admin")){
				return;
			}else{
				e.setCancelled(true);
			p.sendMessage(RankCommand.prefix + "§3Die Plugins werden von §eKaelwin §3geschrieben");
			for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
				if(all.hasPermission("system.admin")){
					all.sendMessage("§cCmdSpy §8:" + p.getName() + "§8: §e" + msgreal);
				}
			}
			}
		}
		
		// When isOnlyName is true, the current UUID is handed to Mute for this name so the UUID
		// lookups below work. Any exception is ignored so that filtering still runs.
		try{
			if(Mute.isOnlyName(p.getName())){
				Mute.setUUID(p.getName(), p.getUniqueId());
			}
		}catch(Exception e1){
			
		}
		// Commands from muted players skip this branch and fall into the else branch.
		if(Mute.isMuted(p.getUniqueId()) && !msg.startsWith("/")){
			Long t = Mute.getTime(p.getUniqueId());
			// The stored time is in seconds and is scaled to milliseconds. -1 marks a permanent
			// mute, so that value never counts as expired.
			long end = t*1000;
			if((end < System.currentTimeMillis()) && Mute.getTime(p.getUniqueId()) != -1){
				// When a timed mute has passed, it is lifted and the message goes through
				// uncancelled.
				Mute.setUnmuted(p.getUniqueId());
				  return;
			}else{
				
				if(Mute.getTime(p.getUniqueId()) == -1){
					e.setCancelled(true);
					p.sendMessage("§cDu wurdest §4PERMANENT §cvom Chat ausgeschlossen.");
					p.sendMessage("§cGrund§8» §e" + Mute.getReason(p.getUniqueId()));
					p.sendMessage("§cGemutet von§8» §e" + Mute.getMuter(p.getUniqueId()));
					return;
				}
				e.setCancelled(true);
					p.sendMessage("§cDu bist §4Zeitlich §cvom Chat ausgeschlossen.");
					p.sendMessage("§cGrund§8» §e" + Mute.getReason(p.getUniqueId()));
					p.sendMessage("§cGemutet von§8» §e" + Mute.getMuter(p.getUniqueId()));
					// endOfBan is given the end time in milliseconds, the same unit used at the
					// mute's creation.
					p.sendMessage("§CVerbleibende Zeit§8» §e" + BanManager.endOfBan(end));
				
			}
	}else{
	if((msg.contains(".net") | msg.contains(".de") | msg.contains(".tk") | msg.contains(".com") | msg.startsWith("http://") | msg.startsWith("https://") | msg.startsWith("www.") | msg.contains(".eu") | msg.contains(".tv") | msg.contains(".us") | msg.contains(".n e t") | msg.contains(".d e") | msg.contains(".xxx") | msg.contains(".x x x")) && !p.hasPermission("system.team") && !msg.contains("network.example") && !msg.contains("prntscr.com") && !msg.contains("youtube.com") && !msg.contains("youtube.de")){
		e.setCancelled(true);
		p.sendMessage(RankCommand.prefix + "§cWerbung ist auf unserem Netzwerk verboten!");
		
		// Team members receive the full original message.
		for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
			if(all.hasPermission("system.team")){
				all.sendMessage("§4§lWerbung§c" + p.getName() + " §8: §e" + e.getMessage());
			}
		}
	}
	
	// Matching is by case-sensitive substring, so spaced and capitalised spellings are listed
	// separately, and longer words containing a listed string match as well; EZ takes whole words.
	if (!Mute.isMuted(p.getUniqueId()) && (EZ.matcher(msg).find() || msg.contains("easy") || msg.contains("Easy") || msg.contains("E²") || msg.contains("L2p") || msg.contains("l2p") || msg.contains("ltop") || msg.contains("Rekt") || msg.contains("rekt") || msg.contains("re3kt") || msg.contains("r3kt") || msg.contains("R3kt") || msg.contains("Penis") || msg.contains("Vagina") || msg.contains("vagina") || msg.contains("penis") || msg.contains("Nigger") || msg.contains("Niger") || msg.contains("Nieger") || msg.contains("Hurensohn") || msg.contains("hurensohn") || msg.contains("Bastard") || msg.contains("bastard")
			|| msg.contains("Schwanzkopf") || msg.contains("Arschloch") || msg.contains("arschloch") || msg.contains("schwanzkopf") || msg.contains("lappen") || msg.contains("Lappen") || msg.contains("lappn") || msg.contains("lapn") || msg.contains("Lappn") || msg.contains("Lapn") || msg.contains("Ficken") || msg.contains("ficken") || msg.contains("Fick") || msg.contains("fick") || msg.contains("spasti") || msg.contains("Spasti")
			|| msg.contains("SpaÃŸti") || msg.contains("spaÃŸti") || msg.contains("Jude") || msg.contains("jude")|| msg.contains("Juden") || msg.contains("juden") || msg.contains("Hitler") || msg.contains("hitler") || msg.contains("vergasen") || msg.contains("Vergasen") || msg.contains("vergaßen") || msg.contains("VergaÃŸen") || msg.contains("AAA Batterie") || msg.contains("Deine Oma") || msg.contains("Dein Vater")
			|| msg.contains("ddos") || msg.contains("nigga") || msg.contains("negga") || msg.contains("Deine Mutter") || msg.contains("e a s y") || msg.contains("E A S Y") || msg.contains("l 2 p") || msg.contains("lappen") || msg.contains("l a p p e n") || msg.contains("LAPPEN") || msg.contains("L A P P E N")
			|| msg.contains("L2P") || msg.contains("L 2 P") || msg.contains("R e k t") || msg.contains("r 3 k t") || msg.contains("s c h w a n z") || msg.contains("pimmel") || msg.contains("Schwanz") || msg.contains("S c h w a n z") || msg.contains("SCHWANZ") || msg.contains("S C H W A N Z") || msg.contains("Pimmel") || msg.contains("P i m m e l")
			|| msg.contains("PIMMEL") || msg.contains("P I M M E L") || msg.contains("Hdf") || msg.contains("H d f") || msg.contains("HDF") || msg.contains("H D F") || msg.contains("Snack") || msg.contains("S n a c k") || msg.contains("SNACK") || msg.contains("S N A C K ") || msg.contains("Mistgeburt") || msg.contains("M i s t g e b u r t")
			|| msg.contains("MISTGEBURT") || msg.contains("M I S T G E B U R T") || msg.contains("Misset") || msg.contains("M i s s e t") || msg.contains("M I S S E T") || msg.contains("MISSET") || msg.contains("Miset") || msg.contains("M i s e t") || msg.contains("MISET") || msg.contains("M I S E T") || msg.contains("Piss dich") || msg.contains("P i s s d i c h")
			|| msg.contains("PISS DICH") || msg.contains("P I S S D I C H") || msg.contains("Nazi") || msg.contains("n a z i") || msg.contains("N A Z I") || msg.contains("NAZI") || msg.contains("Hundeshon") || msg.contains("H u n d e s o h n") || msg.contains("HUNDESHON") || msg.contains("H U N D E S O H N") || msg.contains("Schwanzlustcher")
			|| msg.contains("S c h w a n z l u t s c h e r") || msg.contains("SCHWANZLUTSCHER") || msg.contains("S C H W A N Z L U T S C H E R"))) {
		
		// second offence after a warning: automatic 12 hour mute
		if(warn.containsKey(p.getUniqueId())){
			// The warning is cleared, so after this mute the next offence only warns again.
			warn.remove(p.getUniqueId());
			e.setCancelled(true);
			
			String reason = "Ausdrucksweise/Respektlosigkeit.";
			// With the unit fixed at "h", t becomes 12*60*60 = 43200 seconds. The m and d branches
			// only apply if einheit is changed.
			int time = 12;
			String einheit = "h";
			long t = 0;
					if(einheit.toLowerCase().startsWith("m")){
						t=time*60;
					}else if(einheit.toLowerCase().startsWith("h")){
						t=time*60*60;
					}else if(einheit.toLowerCase().startsWith("d")){
						t=time*60*60*24;
					}
					long millis = System.currentTimeMillis();
					long timen = t*1000;
					// end = now + 43,200,000 ms. It is formatted while still in milliseconds, then
					// divided by 1000 because Mute keeps seconds.
					long end = timen+millis;
					String endof = BanManager.endOfBan(end);
					end = end/1000;
					
					if(p != null){
						// The player is registered with Mute before the timed mute is written,
						// with "SYSTEM" as the muter.
						Mute.registerPlayer(p);
						Mute.setTempMuted(p.getUniqueId(), reason, end, "SYSTEM");
				
					p.sendMessage("§cDu wurdest §4Zeitlich §cvom Chat ausgeschlossen");
					
					p.sendMessage("§cGrund§8» §e" + reason);
					p.sendMessage("§cGemutet von§8» §e" + "SYSTEM");
					p.sendMessage("§cZeit§8» §e" + endof);
			}
			for(ProxiedPlayer all : BungeeCord.getInstance().getPlayers()){
				// Only holders of system.tempban are told about the automatic mute.
				if(all.hasPermission("system.tempban")){
					all.sendMessage("§cSpieler§8» §e" + p.getName());
					all.sendMessage("§cGemutet von§8» §eSYSTEM");
					all.sendMessage("§cZeit§8» §e" + endof);
					all.sendMessage("§cGrund§8» §e" + reason);
			}
			}
			return;
		}else{
	// First offence: the player is marked in warn and the message is cancelled, so nothing reaches
	// chat.
	warn.put(p.getUniqueId(), 1);
	e.setCancelled(true);
	p.sendMessage(RankCommand.prefix +"§cAchte auf deine Wortwahl");
		}
	}
	}
}
}
