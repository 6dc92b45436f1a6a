// Stand-in for Bukkit's JavaPlugin: description, data folder, config.yml and the embedded resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private static PluginDescriptionFile nextDescription;
	private static File nextDataFolder;

	// set before the main class's field initialisers run, as the real loader does
	private final PluginDescriptionFile description = nextDescription;
	private final File dataFolder = nextDataFolder;
	private FileConfiguration config;

	// the server calls this just before it creates a plug-in's main class
	public static void prepare(PluginDescriptionFile description, File dataFolder) {
		nextDescription = description;
		nextDataFolder = dataFolder;
	}

	public PluginDescriptionFile getDescription() { return description; }
	public String getName() { return description.getName(); }
	public File getDataFolder() { return dataFolder; }

	public FileConfiguration getConfig() {
		if (config == null) reloadConfig();
		return config;
	}

	/**
	 * Bukkit also applies the embedded config.yml as defaults; this stub reads only the
	 * data-folder file.
	 */
	public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

	public void saveConfig() {
		try {
			getConfig().save(new File(dataFolder, "config.yml"));
		} catch (IOException e) {
			Bukkit.getLogger().severe("Could not save config.yml of " + getName() + ": " + e);
		}
	}

	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
			// Skips silently here; Bukkit logs a warning that the file already exists.
			if (out.exists() && !replace) return;
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Bukkit.getLogger().severe("Could not save " + path + ": " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }
}
