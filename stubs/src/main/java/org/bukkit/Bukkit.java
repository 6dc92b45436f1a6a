// Stand-in for Bukkit's static entry point: hands on to the one running server.
package org.bukkit;

import java.util.List;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	/**
	 * Setting the server a second time replaces it here, unlike Bukkit, which throws once a server
	 * is set.
	 */
	public static void setServer(Server s) { server = s; }
	public static PluginManager getPluginManager() { return server.getPluginManager(); }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Logger getLogger() { return server.getLogger(); }
	public static List<World> getWorlds() { return server.getWorlds(); }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
}
