// Stand-in for Bukkit's Server: the members the plug-in calls.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();
	BukkitScheduler getScheduler();
	Logger getLogger();
	List<World> getWorlds();
	Player getPlayer(String name);
	void shutdown();
}
