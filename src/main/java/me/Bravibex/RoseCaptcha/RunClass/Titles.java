/*
 * Shows a title and subtitle, reordering the arguments into the order Bukkit's sendTitle takes.
 */
package me.Bravibex.RoseCaptcha.RunClass;

import org.bukkit.entity.Player;

public class Titles {
	/**
	 * Times are in ticks.
	 */
	public static void sendTitle(Player p, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
		p.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
	}
}
