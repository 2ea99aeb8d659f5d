package fr.xephi.authme.api.v3;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/**
 * Stand-in for AuthMe's API (stubs/, not the real plug-in): keeps accounts (name, password) in
 * memory for one run; names are matched ignoring case.
 */
public class AuthMeApi {
	private static final AuthMeApi instance = new AuthMeApi();
	private final Map<String, String> accounts = new HashMap<>();

	public static AuthMeApi getInstance() {
		return instance;
	}

	/** @return false when the name already has an account */
	public boolean registerPlayer(String name, String password) {
		return accounts.putIfAbsent(name.toLowerCase(), password) == null;
	}

	public boolean isRegistered(String name) {
		return accounts.containsKey(name.toLowerCase());
	}

	public boolean checkPassword(String name, String password) {
		return password.equals(accounts.get(name.toLowerCase()));
	}

	public void forceLogin(Player player) {
		Logger.getLogger("AuthMe").info(player.getName() + " logged in.");
	}
}
