package org.bukkit.command;

/** Stand-in for Bukkit's CommandSender (stubs/, not the real API): a player or the console. */
public interface CommandSender {
	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);
}
