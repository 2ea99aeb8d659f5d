package me.Bravibex.RoseCaptcha.RunClass;

import org.bukkit.entity.Player;

public class PingUtil {
	/**
	 * The player's ping in milliseconds.
	 */
	public static int getPing(Player p) {
		return p.getPing();
	}
}
