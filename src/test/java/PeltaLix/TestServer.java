package PeltaLix;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.bukkit.craftbukkit.v1_8_R3.ConsoleCommands;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.EntityType;

// Starts the stand-in server in a folder and loads the plug-in from its plugin.yml, as the server does
class TestServer {
	/**
	 * The metadata key the stack count is read under.
	 */
	static final String STACK = "PeltaLixStack";
	final CraftServer server;
	final ConsoleCommands console;
	/**
	 * Synchronized because the update check logs from another thread while tests poll this list.
	 */
	final List<String> log = Collections.synchronizedList(new ArrayList<String>());

	TestServer(File dir, String... presentPlugins) throws Exception {
		server = new CraftServer(dir, Arrays.asList(presentPlugins));
		server.getLogger().addHandler(new Handler() {
			public void publish(LogRecord r) { log.add(r.getMessage()); }
			public void flush() { }
			public void close() { }
		});
		server.loadPlugin(getClass().getClassLoader());
		console = new ConsoleCommands(server);
		server.tick(); // the listeners register on the next tick
	}

	// sets config.yml values and loads the configuration again, as the reload command does
	TestServer config(Object... pathsAndValues) {
		// Paths and values alternate. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pathsAndValues.length; i += 2) Main.getInstace().getConfig().set((String) pathsAndValues[i], pathsAndValues[i + 1]);
		Main.getInstace().saveConfig();
		Main.getInstace().loadConfig();
		return this;
	}

	void run(String... lines) {
		for (String line : lines) console.run(line);
	}

	void ticks(int n) {
		for (int i = 0; i < n; i++) server.tick();
	}

	/**
	 * Worlds in order, then entities in spawn order, so get(0) is the earliest spawned.
	 */
	List<CraftEntity> entities(EntityType type) {
		List<CraftEntity> found = new ArrayList<>();
		for (CraftWorld w : server.worlds)
			for (CraftEntity e : w.entities)
				if (e.getType() == type) found.add(e);
		return found;
	}

	/**
	 * 0 means the entity carries no stack metadata.
	 */
	static int stack(CraftEntity e) { return e.hasMetadata(STACK) ? e.getMetadata(STACK).get(0).asInt() : 0; }
}
