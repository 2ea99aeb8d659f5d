package me.Bravibex.RoseCaptcha.API;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called when a player solves the captcha or is force-verified.
 */
public class VerifiedEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public VerifiedEvent(Player player) {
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
