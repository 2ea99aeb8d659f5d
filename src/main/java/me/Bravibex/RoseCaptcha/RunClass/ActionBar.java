/*
 * Shows the text in the player's action bar, through the Spigot chat API, as one plain component.
 */
package me.Bravibex.RoseCaptcha.RunClass;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class ActionBar {
	public static void sendActionBar(Player p, String text) {
		p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
	}
}
