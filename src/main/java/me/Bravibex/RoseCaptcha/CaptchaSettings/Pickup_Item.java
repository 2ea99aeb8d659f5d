/*
 * Cancels item pickups by players still listed in CaptchaLogin.players, but only while
 * Settings.captcha is true and Captcha-Settings.Pickup-Item is false, so setting that option to
 * true lets waiting players pick items up.
 */
package me.Bravibex.RoseCaptcha.CaptchaSettings;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

public class Pickup_Item implements Listener {
	
	@EventHandler
	public void onPickup(PlayerPickupItemEvent e) {
		if (SettingsManager.getConfig().getBoolean("Settings.captcha")) {
			if (!SettingsManager.getConfig().getBoolean("Captcha-Settings.Pickup-Item")) {
				
				if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
					e.setCancelled(true);
				}
			}
		}
	}

}
