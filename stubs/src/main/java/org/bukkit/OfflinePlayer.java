package org.bukkit;

/** Stand-in for Bukkit's OfflinePlayer (stubs/, not the real API): a player who joined at some time. */
public interface OfflinePlayer {
	String getName();
}
