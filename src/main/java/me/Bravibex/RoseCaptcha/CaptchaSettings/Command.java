/*
 * Stops players who are still listed in CaptchaLogin.players from running commands while
 * Settings.captcha is true and Captcha-Settings.Command-Send is false. It answers with the captcha
 * prompt, either as a clickable message or as plain text with the code filled in.
 */
package me.Bravibex.RoseCaptcha.CaptchaSettings;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.SettingsManager;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class Command implements Listener {
	
	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent e) {
		
		if (SettingsManager.getConfig().getBoolean("Settings.captcha")) {
			if (!SettingsManager.getConfig().getBoolean("Captcha-Settings.Command-Send")) {
				
				if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
					
					// Both branches cancel the event, so the command never runs. Only the message
					// format differs, and the clickable form is built entirely by
					// CaptchaLogin.sendJSON.
					if (SettingsManager.getConfig().getBoolean("Settings.clickable-captcha-message")) {
						CaptchaLogin.sendJSON(e.getPlayer());
						e.setCancelled(true);
					} else {
							// players is looked up by name, but captchacodes is read with the
							// Player object as its key, and the result replaces %c in the
							// configured captcha text.
							e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("Settings.prefix") + SettingsManager.getConfig().getString("Messages.Captcha.captcha").replaceAll("%c", CaptchaLogin.captchacodes.get(e.getPlayer()))));
							e.setCancelled(true);
					}
				}
			}
		}
	}

}
