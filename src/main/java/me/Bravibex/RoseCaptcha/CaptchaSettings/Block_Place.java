/*
 * Cancels block placing by players still listed in CaptchaLogin.players, but only while
 * Settings.captcha is true and Captcha-Settings.Block-Place is false, so setting that option to
 * true lets waiting players place blocks.
 */
package me.Bravibex.RoseCaptcha.CaptchaSettings;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class Block_Place implements Listener {
	
	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
		
		if (SettingsManager.getConfig().getBoolean("Settings.captcha")) {
			if (!SettingsManager.getConfig().getBoolean("Captcha-Settings.Block-Place")) {
				
				if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
					e.setCancelled(true);
				}
			}
		}
	}
}
