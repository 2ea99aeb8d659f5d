package me.Bravibex.RoseCaptcha;

import me.Bravibex.RoseCaptcha.API.BadPingEvent;
import me.Bravibex.RoseCaptcha.API.GoodPingEvent;
import me.Bravibex.RoseCaptcha.API.HighPingEvent;
import me.Bravibex.RoseCaptcha.API.NormalPingEvent;
import me.Bravibex.RoseCaptcha.RunClass.ActionBar;
import me.Bravibex.RoseCaptcha.RunClass.PingUtil;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Maps a player's ping to one of four colour bands from config. The bands are checked highest
 * first: above 200 is high, 91 to 200 is bad, 51 to 90 is normal, and everything else is good.
 */
public class PingRegister {

	/**
	 * Sends the banded ping to the action bar and returns the plain number. The colour prefix and
	 * the number replace %p in Messages.Player.actionbar-ping. For example, a ping of 120 becomes
	 * the bad-ping colour followed by 120.
	 */
	public static String pingRegister(Player p) {
		//If it is higher than 200 ...
		if(PingUtil.getPing(p) > 200) {
			// replaceAll reads its replacement as a regex replacement, so a "$" or "\" in the
			// colour setting is not copied literally.
			ActionBar.sendActionBar(p, ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.actionbar-ping").replaceAll("%p", SettingsManager.getConfig().getString("Messages.Player.high-ping-colour")+String.valueOf(PingUtil.getPing(p)))));
			//If it is under 200 but over 90 ...
		}else if(PingUtil.getPing(p) > 90) {
			ActionBar.sendActionBar(p, ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.actionbar-ping").replaceAll("%p", SettingsManager.getConfig().getString("Messages.Player.bad-ping-colour")+String.valueOf(PingUtil.getPing(p)))));
			//If it is under 90 but over 50...
		}else if(PingUtil.getPing(p) > 50) {
			ActionBar.sendActionBar(p, ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.actionbar-ping").replaceAll("%p", SettingsManager.getConfig().getString("Messages.Player.normal-ping-colour")+String.valueOf(PingUtil.getPing(p)))));
			//If it is over 0 or under 0 or it's 0....
		}else if(PingUtil.getPing(p) > 0 | PingUtil.getPing(p) < 0 | PingUtil.getPing(p) == 0) {
			// This condition holds for every int, so a ping of 50 or below, including zero and
			// negative values, always gets the good colour.
			ActionBar.sendActionBar(p, ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.actionbar-ping").replaceAll("%p", SettingsManager.getConfig().getString("Messages.Player.good-ping-colour")+String.valueOf(PingUtil.getPing(p)))));
		}
		
		return String.valueOf(PingUtil.getPing(p));	
	}
	
	/**
	 * Returns the same banded colour and number as pingRegister, but sends nothing to the player.
	 */
	public static String pingPlaceholder(Player p) {
		//If it is higher than 200 ...
		if(PingUtil.getPing(p) > 200) {
			return ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.high-ping-colour")+String.valueOf(PingUtil.getPing(p)));
	
			//If it is under 200 but over 90 ...
		}else if(PingUtil.getPing(p) > 90) {
			return ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.bad-ping-colour")+String.valueOf(PingUtil.getPing(p)));
			//If it is under 90 but over 50...
		}else if(PingUtil.getPing(p) > 50) {
			return ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.normal-ping-colour")+String.valueOf(PingUtil.getPing(p)));
	
			//If it is over 0 or under 0 or it's 0....
		}else if(PingUtil.getPing(p) > 0 | PingUtil.getPing(p) < 0 | PingUtil.getPing(p) == 0) {
			return ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Player.good-ping-colour")+String.valueOf(PingUtil.getPing(p)));
		}
		return String.valueOf(PingUtil.getPing(p));
	}

	/**
	 * Fires exactly one of the four ping events, using the same bands as above. For example, a
	 * ping of 51 fires NormalPingEvent.
	 */
	public static void pingEvent(Player p) {
		//If it is higher than 200 ...
		if(PingUtil.getPing(p) > 200) {
		Bukkit.getServer().getPluginManager().callEvent(new HighPingEvent(p));
		//If it is under 200 but over 90 ...
		}else if(PingUtil.getPing(p) > 90) {
		Bukkit.getServer().getPluginManager().callEvent(new BadPingEvent(p));
		//If it is under 90 but over 50...
		}else if(PingUtil.getPing(p) > 50) {
		Bukkit.getServer().getPluginManager().callEvent(new NormalPingEvent(p));
		//If it is over 0 or under 0 or it's 0....
		}else if(PingUtil.getPing(p) > 0 | PingUtil.getPing(p) < 0 | PingUtil.getPing(p) == 0) {
		Bukkit.getServer().getPluginManager().callEvent(new GoodPingEvent(p));
		}	
	}
}
