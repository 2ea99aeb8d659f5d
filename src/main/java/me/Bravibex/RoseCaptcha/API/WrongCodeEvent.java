package me.Bravibex.RoseCaptcha.API;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called when a player on the captcha list types a wrong code.
 */
public class WrongCodeEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public WrongCodeEvent(Player player) {
		super(player);
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
}
