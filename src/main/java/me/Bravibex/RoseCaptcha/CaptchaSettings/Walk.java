/*
 * Keeps unverified players in place by teleporting them on every move event while Settings.captcha
 * is true and Captcha-Settings.Walk is false. The target is the captcha-spawn stored in the data
 * file when that section exists, and otherwise the player's own entry in CaptchaLogin.captchaloc.
 */
package me.Bravibex.RoseCaptcha.CaptchaSettings;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.SettingsManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class Walk implements Listener {
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		if (SettingsManager.getConfig().getBoolean("Settings.captcha")) {
			if (!SettingsManager.getConfig().getBoolean("Captcha-Settings.Walk")) {
				
				if (CaptchaLogin.players.contains(e.getPlayer().getName())) {
					// The check is on the whole captcha-spawn section, so once del-captchaspawn
					// removes it, players go back to being held at their per-player captchaloc
					// position.
					if (SettingsManager.getData().getConfigurationSection("captcha-spawn") == null) {
						e.getPlayer().teleport(CaptchaLogin.captchaloc.get(e.getPlayer()));
					} else {
						// These are the six keys set-captchaspawn in MainCommands writes. The
						// world is stored by name and looked up again on each move, and yaw and
						// pitch are narrowed back from double to float.
						World w = Bukkit.getServer().getWorld(SettingsManager.getData().getString("captcha-spawn.world"));
						double x = SettingsManager.getData().getDouble("captcha-spawn.x");
						double y = SettingsManager.getData().getDouble("captcha-spawn.y");
						double z = SettingsManager.getData().getDouble("captcha-spawn.z");
						float yaw = (float) SettingsManager.getData().getDouble("captcha-spawn.yaw");
						float pitch = (float) SettingsManager.getData().getDouble("captcha-spawn.pitch");
						
						e.getPlayer().teleport(new Location(w, x, y, z, yaw, pitch));
					}
				}
			}
		}
	}
}
