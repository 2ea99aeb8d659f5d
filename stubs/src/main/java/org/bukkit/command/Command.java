package org.bukkit.command;

/** Stand-in for Bukkit's Command (stubs/, not the real API): a command name. */
public abstract class Command {
	private final String name;

	protected Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
