package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's BukkitScheduler (stubs/, not the real API). Delays and periods count in
 * ticks; the server calls {@link #tick()} 20 times a second. A delay or period below one tick
 * means the next tick.
 */
public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long now;
	private int ids;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(task, delay, Math.max(1, period)).id;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(task, delay, 0).id;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(task, 0, 0);
	}

	private Task add(Runnable runnable, long delay, long period) {
		Task task = new Task(++ids, runnable, now + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	/** Runs one tick: every task that is due, in the order they were scheduled. */
	public void tick() {
		now++;
		for (Task task : new ArrayList<>(tasks)) {
			if (task.next > now) {
				continue;
			}
			if (task.period == 0) {
				tasks.remove(task);
			} else {
				task.next = now + task.period;
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + task.id + " generated an exception", e);
			}
		}
	}

	private static final class Task implements BukkitTask {
		private final int id;
		private final Runnable runnable;
		private final long period;
		private long next;

		private Task(int id, Runnable runnable, long next, long period) {
			this.id = id;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}
}
