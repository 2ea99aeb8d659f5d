package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/** Stand-in for Bukkit's PlayerKickEvent (stubs/, not the real API): a player is kicked. */
public class PlayerKickEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancel;
	private final String reason;

	public PlayerKickEvent(Player who, String reason) {
		super(who);
		// The reason is final here; Bukkit's event has setReason and a leave message.
		this.reason = reason;
	}

	public String getReason() {
		return reason;
	}

	@Override
	public boolean isCancelled() {
		return cancel;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
}
