package org.bukkit.event;

/**
 * Stand-in for Bukkit's HandlerList (stubs/, not the real API). The stand-in's PluginManager finds
 * handlers by their parameter type, so this list holds nothing itself.
 */
public class HandlerList {
}
