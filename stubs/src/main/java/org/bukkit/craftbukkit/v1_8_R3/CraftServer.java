// Stand-in for CraftBukkit's CraftServer (its package gives the version v1_8_R3): loads plugins/*.jar by their
// plugin.yml, dispatches events and commands, ticks 20 times a second and reads console lines between ticks.
// Start options name the optional plug-ins present: HeroSpawners, SkyDrop, Boss.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import com.skydhs.skydrop.api.SkyDrop;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.mineacademy.boss.api.BossAPI;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, PluginManager {
	public final File root;
	private final Logger logger = Logger.getAnonymousLogger();
	private final CraftScheduler scheduler = new CraftScheduler();
	public final List<CraftWorld> worlds = new ArrayList<>();
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final Set<Plugin> enabled = new LinkedHashSet<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final List<Handler> handlers = new ArrayList<>();
	public final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	public final Set<String> ops = new HashSet<>();
	public volatile boolean running = true;

	public CraftServer(File root, Collection<String> presentPlugins) throws IOException {
		this.root = root;
		logger.setUseParentHandlers(false);
		logger.addHandler(new StreamHandler(System.out, new Formatter() {
			public String format(LogRecord r) {
				StringWriter trace = new StringWriter();
				if (r.getThrown() != null) r.getThrown().printStackTrace(new PrintWriter(trace));
				return "[" + r.getLevel() + "] " + formatMessage(r) + System.lineSeparator() + trace;
			}
		}) {
			public synchronized void publish(LogRecord r) {
				super.publish(r);
				flush();
			}
		});
		Bukkit.setServer(this);
		SkyDrop.STORAGE.clear();
		BossAPI.BOSSES.clear();
		for (String name : presentPlugins) plugins.put(name, () -> name);
		for (String name : Arrays.asList("world", "world_nether")) {
			CraftWorld world = new CraftWorld(this, name, new File(root, name));
			worlds.add(world);
			callEvent(new WorldLoadEvent(world));
		}
	}

	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(new File("."), Arrays.asList(args));
		server.loadPlugins();
		server.logger.info("Done: type a command, or stop");
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) lines.add(line);
			} catch (IOException ignored) {
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		ConsoleCommands console = new ConsoleCommands(server);
		while (server.running) {
			long start = System.currentTimeMillis();
			server.tick();
			for (String line; server.running && console.waitTicks == 0 && (line = lines.poll()) != null;) console.run(line);
			if (console.waitTicks > 0) console.waitTicks--;
			Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
		}
		server.stop();
		System.exit(0);
	}

	/**
	 * Each jar is enabled right after it loads, in listFiles order, with no onLoad pass and no
	 * depend ordering, unlike Bukkit, which loads every plug-in first and orders them by
	 * dependencies.
	 */
	public void loadPlugins() {
		File[] jars = new File(root, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars)
			try {
				loadPlugin(new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader()));
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Could not load " + jar, e);
			}
	}

	// reads plugin.yml from the loader, creates the main class with its data folder already set, and enables it
	public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(new Yaml().load(in));
		}
		JavaPlugin.prepare(description, new File(new File(root, "plugins"), description.getName()));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugins.put(plugin.getName(), plugin);
		// Only each command's own name is registered, unlike Bukkit, which also registers the
		// aliases from plugin.yml.
		for (String command : description.getCommands().keySet()) commands.put(command.toLowerCase(), plugin);
		logger.info("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + description.getVersion());
		enabled.add(plugin);
		try {
			plugin.onEnable();
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
			disablePlugin(plugin);
		}
		return plugin;
	}

	public void tick() { scheduler.tick(); }

	// disables the plug-ins and saves the worlds
	public void stop() throws IOException {
		running = false;
		// Plug-ins are disabled in the order they were enabled, unlike Bukkit, which disables them
		// in reverse.
		for (Plugin plugin : new ArrayList<>(enabled)) disablePlugin(plugin);
		for (CraftWorld world : worlds) world.save();
		logger.info("Stopped");
	}

	public void shutdown() { running = false; }

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] parts = line.trim().split("\\s+");
		JavaPlugin plugin = commands.get(parts[0].toLowerCase());
		if (plugin == null || !enabled.contains(plugin)) return false;
		try {
			// The result of onCommand is dropped, while Bukkit sends the command's usage message
			// when it returns false.
			plugin.onCommand(sender, new Command(parts[0].toLowerCase()), parts[0], Arrays.copyOfRange(parts, 1, parts.length));
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Unhandled exception executing '" + line + "' in " + plugin.getName(), e);
		}
		return true;
	}

	public CraftPlayer join(String name) {
		CraftWorld world = worlds.get(0);
		// create does not put the player in the world's entity list, so players are missing from
		// getEntities and getNearbyEntities, unlike Bukkit.
		CraftPlayer player = (CraftPlayer) world.create(EntityType.PLAYER, new Location(world, 0.5, 64, 0.5));
		player.name = name;
		player.op = ops.contains(name);
		player.valid = true;
		players.put(name.toLowerCase(), player);
		for (int x = -2; x <= 2; x++)
			for (int z = -2; z <= 2; z++) world.loadChunk(new Location(world, x * 16, 64, z * 16));
		callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void quit(String name) {
		CraftPlayer player = players.remove(name.toLowerCase());
		player.online = false;
		callEvent(new PlayerQuitEvent(player));
	}

	/**
	 * Matches only the whole name, ignoring case, unlike Bukkit, which falls back to the online
	 * player whose name best matches as a prefix.
	 */
	public CraftPlayer getPlayer(String name) { return players.get(name.toLowerCase()); }
	public List<World> getWorlds() { return new ArrayList<World>(worlds); }
	public CraftScheduler getScheduler() { return scheduler; }
	public Logger getLogger() { return logger; }
	public PluginManager getPluginManager() { return this; }
	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void registerEvents(Listener listener, Plugin plugin) {
		// Only methods declared by the listener's own class are scanned, unlike Bukkit, which also
		// takes inherited public handlers.
		for (Method method : listener.getClass().getDeclaredMethods()) {
			EventHandler info = method.getAnnotation(EventHandler.class);
			if (info == null || method.getParameterCount() != 1) continue;
			method.setAccessible(true);
			synchronized (handlers) {
				handlers.add(new Handler(plugin, listener, method, info));
				handlers.sort(Comparator.comparing(h -> h.info.priority()));
			}
		}
	}

	// handlers run by priority; ignoreCancelled ones skip a cancelled event
	public void callEvent(Event event) {
		List<Handler> list;
		synchronized (handlers) {
			list = new ArrayList<>(handlers);
		}
		for (Handler h : list) {
			if (!h.method.getParameterTypes()[0].isInstance(event)) continue;
			if (h.info.ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				h.method.invoke(h.listener, event);
			} catch (InvocationTargetException e) {
				logger.log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + h.plugin.getName(), e.getCause());
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (!enabled.remove(plugin)) return;
		logger.info("[" + plugin.getName() + "] Disabling " + plugin.getName());
		try {
			((JavaPlugin) plugin).onDisable();
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), e);
		}
		synchronized (handlers) {
			handlers.removeIf(h -> h.plugin == plugin);
		}
		scheduler.cancelTasks(plugin);
	}

	private static class Handler {
		final Plugin plugin;
		final Listener listener;
		final Method method;
		final EventHandler info;

		Handler(Plugin plugin, Listener listener, Method method, EventHandler info) {
			this.plugin = plugin;
			this.listener = listener;
			this.method = method;
			this.info = info;
		}
	}
}
