package org.bukkit.plugin;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

/** Stand-in for Bukkit's Plugin (stubs/, not the real API); JavaPlugin implements it. */
public interface Plugin {
	File getDataFolder();

	FileConfiguration getConfig();

	void saveDefaultConfig();
}
