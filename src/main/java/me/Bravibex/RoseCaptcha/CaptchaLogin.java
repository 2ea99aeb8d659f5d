/*
 * Holds the captcha state shared by the join, chat and reminder code: the names of players still
 * pending, each player's code and a recorded location. It builds codes from the configured key,
 * formats the clickable prompts and clears a player's entries when they quit or are kicked. The
 * collections are synchronized wrappers, so single calls stay consistent when the chat handler
 * reads them off the main thread.
 */
package me.Bravibex.RoseCaptcha;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.Bravibex.RoseCaptcha.RunClass.TextBuilder;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class CaptchaLogin
	implements Listener {
	private static Main main;
	
	public static Main getMain(){
		return main;
	}
	//Captcha Key
	final static String captchaKey = SettingsManager.getConfig().getString("Settings.captcha-key");
	/**
	 * captchaKey above is read once, when the class is initialized, so later config reloads do not
	 * change the alphabet; every code draws from it through this one shared Random.
	 */
	static Random rnd = new Random();
	
	/**
	 * Each character is drawn independently from captchaKey, so characters repeated in the key are
	 * more likely. With key "AB" and len 4, a result could be "BAAB".
	 */
	static String randomString( int len ) 
	{
	   StringBuilder sb = new StringBuilder( len );
	   // A length of 0 yields an empty code; an empty captcha-key makes nextInt(0) throw
	   // IllegalArgumentException.
	   for(int i = 0; i < len; i++ ) 
	      sb.append(captchaKey.charAt(rnd.nextInt(captchaKey.length())));
	   return sb.toString();
	}
	//Clickable Message Send.
	public static void sendJSON(Player p)
	{
		// Needs a code already stored for p, since both the %c replacement and the click text read
		// captchacodes; the SUGGEST_TEXT click event carries the bare code and the hover shows the
		// configured help text.
		TextBuilder builder = new TextBuilder(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha").replaceAll("%c", CaptchaLogin.captchacodes.get(p)))).setClickEvent(TextBuilder.ClickEventType.SUGGEST_TEXT, CaptchaLogin.captchacodes.get(p)).setHoverEvent(TextBuilder.HoverEventType.SHOW_TEXT, ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Messages.Captcha.clickable-captcha-show-text-message"))).buildText();
		builder.sendMessage(p);
	}
	
	public static void sendAuthmeJSON(Player p)
	{
		// Same layout as sendJSON but with the message keys under Authme; the reminder task in
		// Main calls it when that plugin is enabled.
		TextBuilder builder = new TextBuilder(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Authme.authmeCaptchaMessage").replaceAll("%c", CaptchaLogin.captchacodes.get(p)))).setClickEvent(TextBuilder.ClickEventType.SUGGEST_TEXT, CaptchaLogin.captchacodes.get(p)).setHoverEvent(TextBuilder.HoverEventType.SHOW_TEXT, ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Authme.authmeClickableCaptchaMessageInfo"))).buildText();
		builder.sendMessage(p);
	}
	//Captcha PlayerList
	public static List< String > players = Collections.synchronizedList(new ArrayList< String >());
	/**
	 * players holds the names of everyone who must still answer; this map and captchacodes are
	 * keyed by Player instead.
	 */
	public static Map< Player, Location > captchaloc = Collections.synchronizedMap(new HashMap< Player, Location >());
	//Captcha Codes
	public static Map< Player, String > captchacodes = Collections.synchronizedMap(new HashMap< Player, String >());
	public static void getCaptcha(Player p)
	{
		// Replaces any earlier code for the player; the length comes from
		// Settings.captcha-code-lenght.
		captchacodes.put(p, randomString(SettingsManager.getConfig().getInt("Settings.captcha-code-lenght")));
	}
	//Join Captcha Location
	public static void tpLocation(Player p)
	{
		// Player Location
				Location location = p.getLocation();
				location.setWorld(p.getWorld());
				// getBlockX and the others floor, so x 10.7 becomes 10.0 and -3.2 becomes -4.0;
				// yaw and pitch keep their values, and the player is not teleported.
				location.setX(p.getLocation().getBlockX());
				location.setY(p.getLocation().getBlockY());
				location.setZ(p.getLocation().getBlockZ());
			//Player Location
			captchaloc.put(p, location);
	}
	//Kick and Quit Event Remove Players
	@EventHandler
	public void onQuit(PlayerQuitEvent e)
	{
		// Quit and kick both clear all three collections, so the player is no longer pending and
		// the delayed timeout check finds nothing to kick.
		players.remove(e.getPlayer().getName());
		captchacodes.remove(e.getPlayer());
		captchaloc.remove(e.getPlayer());
	}
	@EventHandler
	public void onKick(PlayerKickEvent e)
	{
		players.remove(e.getPlayer().getName());
		captchacodes.remove(e.getPlayer());
		captchaloc.remove(e.getPlayer());
	}
}
