package org.bukkit.event;

/** Stand-in for Bukkit's Event (stubs/, not the real API). */
public abstract class Event {
	public abstract HandlerList getHandlers();
}
