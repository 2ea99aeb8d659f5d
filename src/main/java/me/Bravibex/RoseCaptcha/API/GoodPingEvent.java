package me.Bravibex.RoseCaptcha.API;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Called every second for an online player whose ping is 50 or below.
 */
public class GoodPingEvent extends PlayerEvent {
	private static final HandlerList handlers = new HandlerList();

	public GoodPingEvent(Player player) {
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
