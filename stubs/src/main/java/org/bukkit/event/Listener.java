package org.bukkit.event;

/** Stand-in for Bukkit's Listener (stubs/, not the real API): a class with @EventHandler methods. */
public interface Listener {
}
