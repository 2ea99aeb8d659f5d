package org.bukkit.configuration.file;

/**
 * Stand-in for Bukkit's FileConfigurationOptions (stubs/, not the real API). The stand-in keeps no
 * default values, so copying them changes nothing.
 */
public class FileConfigurationOptions {
	public FileConfigurationOptions copyDefaults(boolean value) {
		return this;
	}
}
