package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

/** Stand-in for PlaceholderAPI's PlaceholderExpansion (stubs/, not the real plug-in). */
public abstract class PlaceholderExpansion {
	public abstract String getIdentifier();

	public abstract String getPlugin();

	public abstract String getAuthor();

	public abstract String getVersion();

	/** @return the value of %identifier_params%, or null to leave it as it is */
	public abstract String onPlaceholderRequest(Player player, String params);

	public boolean register() {
		return PlaceholderAPI.registerExpansion(this);
	}
}
