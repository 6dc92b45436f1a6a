// Stand-in for Bukkit's Event. The cancel flag lives here for every Cancellable event of the stand-in.
package org.bukkit.event;

/**
 * Every event here has a cancel flag, even if it is not Cancellable; Bukkit's Event has none.
 */
public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
