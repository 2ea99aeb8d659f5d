package org.bukkit;

/** Stand-in for Bukkit's World (stubs/, not the real API): the stand-in server has one, "world". */
public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
