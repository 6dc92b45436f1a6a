// Stand-in for CraftBukkit's scheduler: sync tasks counted in server ticks.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private int nextId = 1;
	private long currentTick;

	public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, 0); }
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, 0); }
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, period).id; }
	public synchronized void cancelTask(int taskId) { tasks.removeIf(t -> t.id == taskId); }
	public synchronized void cancelTasks(Plugin plugin) { tasks.removeIf(t -> t.plugin == plugin); }

	/**
	 * Unlike CraftBukkit, which throws on a null plugin or task and on a plugin that is disabled,
	 * this stub queues every task without checks.
	 */
	private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
		tasks.add(task);
		return task;
	}

	public void tick() {
		List<Task> due = new ArrayList<>();
		synchronized (this) {
			currentTick++;
			for (Task t : tasks)
				if (t.next <= currentTick) due.add(t);
		}
		for (Task t : due) {
			synchronized (this) {
				if (!tasks.contains(t)) continue;
				if (t.period > 0) t.next += t.period;
				else tasks.remove(t);
			}
			try {
				t.runnable.run();
			} catch (Throwable ex) {
				Bukkit.getLogger().log(java.util.logging.Level.WARNING, "Task #" + t.id + " of " + t.plugin.getName() + " generated an exception", ex);
			}
		}
	}

	private static class Task implements BukkitTask {
		final int id;
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(int id, Plugin plugin, Runnable runnable, long next, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		public int getTaskId() { return id; }
	}
}
