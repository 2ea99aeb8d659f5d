package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's Server (stubs/, not the real API); standin.StandInServer implements it. */
public interface Server {
	Logger getLogger();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	World getWorld(String name);

	String getBukkitVersion();

	/** A copy of the players online now. */
	Collection<? extends Player> getOnlinePlayers();

	/** Every player who ever joined. */
	OfflinePlayer[] getOfflinePlayers();

	Player getPlayer(String name);

	PluginCommand getPluginCommand(String name);
}
