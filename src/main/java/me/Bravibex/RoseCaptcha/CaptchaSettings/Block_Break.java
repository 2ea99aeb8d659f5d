/*
 * Cancels block breaking by players still listed in CaptchaLogin.players, but only while
 * Settings.captcha is true and Captcha-Settings.Block-Break is false, so setting that option to
 * true lets waiting players break blocks.
 */
package me.Bravibex.RoseCaptcha.CaptchaSettings;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.SettingsManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class Block_Break implements Listener {
	
	@EventHandler
	public void onBreak(BlockBreakEvent e) {
		
		if (SettingsManager.getConfig().getBoolean("Settings.captcha")) {
			if (!SettingsManager.getConfig().getBoolean("Captcha-Settings.Block-Break")) {
				
				if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
					e.setCancelled(true);
				}
			}
		}
	}
}
