/*
 * Cancels item drops by players still listed in CaptchaLogin.players, but only while
 * Settings.captcha is true and Captcha-Settings.Drop-Item is false, so setting that option to true
 * lets waiting players drop items.
 */
package me.Bravibex.RoseCaptcha.CaptchaSettings;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;

public class Drop_Item implements Listener {
	
	@EventHandler
	public void onDrop(PlayerDropItemEvent e) {
		if (SettingsManager.getConfig().getBoolean("Settings.captcha")) {
			if (!SettingsManager.getConfig().getBoolean("Captcha-Settings.Drop-Item")) {
				
				if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
					e.setCancelled(true);
				}
			}
		}
	}

}
