package me.Bravibex.RoseCaptcha.API;

import me.Bravibex.RoseCaptcha.CaptchaLogin;
import me.Bravibex.RoseCaptcha.Main;
import me.Bravibex.RoseCaptcha.RunClass.PingUtil;
import me.Bravibex.RoseCaptcha.SettingsManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;

/**
 * Instance helpers for other plugins, built on CaptchaLogin's shared static lists and maps.
 */
public class GetAPI {

	// Handy method shortcut for color codes. Just string yourmsg,
	// colorcodes(yourmsg).
	public String colorcodes(String string) {
		return ChatColor.translateAlternateColorCodes('&', string);
	}

	// Removes the player from the captcha lists, so they count as verified.
	public void forceVerify(Player player) {
		// players is keyed by name, while captchacodes and captchaloc are keyed by the Player. All
		// three must be cleared, or the player would still count as pending somewhere.
		CaptchaLogin.players.remove(player.getName());
		CaptchaLogin.captchacodes.remove(player);
		CaptchaLogin.captchaloc.remove(player);
	}

	public Integer getCodeLenght() {
		// This reads through Main's config, not SettingsManager. A missing key gives 0.
		return Main.getInstance().getConfig().getInt("Settings.captcha-code-lenght");
	}

	// Returns the colored PING of the target player.
	public String getPing(Player player) {
		// If it is higher than 200 ...
		if (PingUtil.getPing(player) > 200) {
			// Same bands as PingRegister.pingPlaceholder. For example, a ping of 201 takes the
			// high-ping colour.
			return ChatColor.translateAlternateColorCodes('&',
					SettingsManager.getConfig().getString("Messages.Player.high-ping-colour")+String.valueOf(PingUtil.getPing(player)));

			// If it is under 200 but over 90 ...
		} else if (PingUtil.getPing(player) > 90) {
			return ChatColor.translateAlternateColorCodes('&',
					SettingsManager.getConfig().getString("Messages.Player.bad-ping-colour")
					+String.valueOf(PingUtil.getPing(player)));
			// If it is under 90 but over 50...
		} else if (PingUtil.getPing(player) > 50) {
			return ChatColor.translateAlternateColorCodes('&',
					SettingsManager.getConfig().getString("Messages.Player.normal-ping-colour")
					+String.valueOf(PingUtil.getPing(player)));
			// If it is over 0 or under 0 or it's 0....
		} else if ((PingUtil.getPing(player) > 0 | PingUtil.getPing(player) < 0 | PingUtil.getPing(player) == 0)) {
			return ChatColor.translateAlternateColorCodes('&',
					SettingsManager.getConfig().getString("Messages.Player.good-ping-colour")
					+String.valueOf(PingUtil.getPing(player)));
		}
		return String.valueOf(PingUtil.getPing(player));
	}

	// Gets the code of a player
	public String getCode(Player player) {
		// A player with no stored code is shown the PlaceholderAPI.Captcha-Verified text instead.
		if(CaptchaLogin.captchacodes.get(player) == null){
			return ChatColor.translateAlternateColorCodes('&', SettingsManager.getConfig().getString("PlaceholderAPI.Captcha-Verified"));
		}
		return ChatColor.translateAlternateColorCodes('&', CaptchaLogin.captchacodes.get(player));
	}

	// If the player is in the captcha list, it will return true, otherwise false
	public boolean ifCaptcha(Player player) {
		// Membership is checked by name only.
		if (CaptchaLogin.players.contains(player.getName())) {
			return true;
		}
		return false;
	}
}
