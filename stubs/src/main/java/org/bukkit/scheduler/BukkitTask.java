package org.bukkit.scheduler;

/** Stand-in for Bukkit's BukkitTask (stubs/, not the real API): a task the scheduler holds. */
public interface BukkitTask {
}
