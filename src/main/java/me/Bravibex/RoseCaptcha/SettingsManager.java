package me.Bravibex.RoseCaptcha;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Holds config.yml and data.yml of the plugin's data folder. setup must run before the first
 * getConfig or getData.
 */
public class SettingsManager {
	private static final SettingsManager instance = new SettingsManager();
	private static FileConfiguration config;
	private static File cfile;
	private static FileConfiguration data;
	private static File dfile;

	public static SettingsManager getInstance() {
		return instance;
	}

	/**
	 * Writes the jar's config.yml into the data folder when it is not there, takes the plugin's
	 * config, and loads data.yml, creating it empty when it is not there.
	 */
	public static void setup(Plugin p) {
		p.saveDefaultConfig();
		cfile = new File(p.getDataFolder(), "config.yml");
		config = p.getConfig();
		dfile = new File(p.getDataFolder(), "data.yml");
		if (!dfile.exists()) {
			try {
				dfile.createNewFile();
			} catch (IOException e) {
				Bukkit.getServer().getLogger().severe("[RoseCaptcha] Could not create data.yml: " + e.getMessage());
			}
		}
		data = YamlConfiguration.loadConfiguration(dfile);
	}

	public static FileConfiguration getConfig() {
		return config;
	}

	public static FileConfiguration getData() {
		return data;
	}

	public static void saveData() {
		try {
			data.save(dfile);
		} catch (IOException e) {
			Bukkit.getServer().getLogger().severe("[RoseCaptcha] Could not save data.yml: " + e.getMessage());
		}
	}

	public static void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(cfile);
	}

	public static void reloadData() {
		data = YamlConfiguration.loadConfiguration(dfile);
	}
}
