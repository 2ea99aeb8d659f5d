package me.Bravibex.RoseCaptcha.API;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called every second for an online player whose ping is above 200.
 */
public class HighPingEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public HighPingEvent(Player player) {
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
