package org.bukkit.event;

/** Stand-in for Bukkit's Cancellable (stubs/, not the real API). */
public interface Cancellable {
	boolean isCancelled();

	void setCancelled(boolean cancel);
}
