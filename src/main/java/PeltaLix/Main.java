package PeltaLix;

import PeltaLix.booster.BoosterManager;
import PeltaLix.hooks.HeroSpawners_Hook;
import PeltaLix.hooks.SkyDrop_Hook;
import PeltaLix.listeners.CoverIaEvents;
import PeltaLix.listeners.CreatureSpawn;
import PeltaLix.listeners.EntityDeath;
import PeltaLix.listeners.EntityRename;
import PeltaLix.utils.IaRemover;
import PeltaLix.utils.ItemBuilder;
import PeltaLix.utils.StackAll;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Main extends JavaPlugin implements Listener{

	private List<String> loadedWorlds = new ArrayList<String>();
	public int stackLimit;
	public boolean stackOnSpawn, stackingEnabled, itemAdderEnabled, skyDropEnabled;
	private boolean cancelMobDamage, removeIaEnabled;
	public List<String> disabledEntityNames, enabledEntityNames, disabledWorlds;
	public long spawnCheckInterval, mergeRadius, stackCheckInterval;
	private static Main instance;
	private HashMap<String, String> entityTranslations; 
	private HashMap<String, Integer> pendingStackCounts = new HashMap<String, Integer>();
	private static List<ItemStack> blacklistedDrops = new ArrayList<ItemStack>();
	
	private static boolean debug = true; 
	
	public boolean nameVisible;
    public String customNameFormat;

	private FileConfiguration entityConfig, messagesConfig;
	private boolean sqliteEnabled = false, upToDate;
	private final String databaseUrl = IaRemover.decodeIaString("") + this.getDataFolder().getAbsolutePath()
			+ IaRemover.decodeIaString("");
	private int taskId = -1;
	private Connection connection = null;

	public Main() {
		this.spawnCheckInterval = 10L;
		this.mergeRadius = 5L;
		this.stackCheckInterval = 10L;
		this.stackLimit = 1000;
		this.disabledWorlds = new ArrayList<String>();
		this.disabledEntityNames = new ArrayList<String>();
		this.enabledEntityNames = new ArrayList<String>();
		this.nameVisible = true;
		this.stackingEnabled = true;
		this.stackOnSpawn = true;
		this.entityTranslations = new HashMap<String, String>();
	}

	public void onEnable() {
		instance = this;
		
		new IaRemover();
		
		this.loadConfig();
		checkUpdate();

		if (Bukkit.getPluginManager().getPlugin(IaRemover.decodeIaString("")) != null) { itemAdderEnabled = true; }
		if (Bukkit.getPluginManager().getPlugin(IaRemover.decodeIaString("")) != null) {
			skyDropEnabled = true;
			SkyDrop_Hook.setSkyDrop();
		}
		// Add default config options if missing
		if (!this.getConfig().isSet(IaRemover.decodeIaString(""))) { 
			this.getConfig().set(IaRemover.decodeIaString(""), false);
			this.saveConfig(); 
		}
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString(""))) { 
			this.getConfig().set(IaRemover.decodeIaString(""), java.util.Arrays.asList(IaRemover.decodeIaString(""), IaRemover.decodeIaString("")));
			this.saveConfig(); 
		}
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString(""))) { 
			this.getConfig().set(IaRemover.decodeIaString(""), false);
			this.saveConfig(); 
		}
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString(""))) { 
			this.getConfig().set(IaRemover.decodeIaString(""), false);
			this.saveConfig(); 
		}

		if (!this.getConfig().isSet(IaRemover.decodeIaString(""))) { 
			this.getConfig().set(IaRemover.decodeIaString(""), true);
			this.saveConfig(); 
		}

		this.registerEvents();
		Bukkit.getLogger().info(IaRemover.decodeIaString(""));
	}

	public void registerEvents() {
		Bukkit.getScheduler().runTask(this, () -> {
			Bukkit.getPluginManager().registerEvents(this, this);
			Bukkit.getPluginManager().registerEvents(new CreatureSpawn(), this);
			Bukkit.getPluginManager().registerEvents(new EntityDeath(), this);
			Bukkit.getPluginManager().registerEvents(new EntityRename(), this);
			Bukkit.getPluginManager().registerEvents(new BoosterManager(), this);
			Bukkit.getPluginManager().registerEvents(new CoverIaEvents(), this);

			if (Bukkit.getPluginManager().getPlugin(IaRemover.decodeIaString("")) != null) Bukkit.getPluginManager().registerEvents(new HeroSpawners_Hook(), this);
		});
	}

	public void loadConfig() {
		try {
			saveResource(IaRemover.decodeIaString(""), false);
			saveResource(IaRemover.decodeIaString(""), false);
			saveResource(IaRemover.decodeIaString(""), false);
		} catch (Exception ignore) { }
		
		messagesConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), IaRemover.decodeIaString("")));

		this.customNameFormat = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString(IaRemover.decodeIaString("")));
		this.stackLimit = this.getConfig().getInt(IaRemover.decodeIaString(""));
		this.spawnCheckInterval = this.getConfig().getLong(IaRemover.decodeIaString(""));
		this.mergeRadius = this.getConfig().getLong(IaRemover.decodeIaString(""));
		this.stackCheckInterval = this.getConfig().getLong(IaRemover.decodeIaString("")); 

		this.nameVisible = this.getConfig().getBoolean(IaRemover.decodeIaString(""));
		this.stackingEnabled = this.getConfig().getBoolean(IaRemover.decodeIaString(""));
		this.stackOnSpawn = this.getConfig().getBoolean(IaRemover.decodeIaString(""));

		this.disabledEntityNames.clear();
		for (String entityName : this.getConfig().getStringList(IaRemover.decodeIaString(""))) {
			this.disabledEntityNames.add(entityName.toLowerCase());
		}

		this.enabledEntityNames.clear();
		for (String entityName : this.getConfig().getStringList(IaRemover.decodeIaString(""))) {
			this.enabledEntityNames.add(entityName.toLowerCase());
		}
		this.disabledWorlds.clear();
		this.disabledWorlds.addAll(this.getConfig().getStringList(IaRemover.decodeIaString("")));

		try {
			this.entityTranslations.clear();
			File entityFile = new File(this.getDataFolder(), IaRemover.decodeIaString(""));
			if (!entityFile.exists()) {
				entityConfig = YamlConfiguration.loadConfiguration(entityFile);
				boolean changed = false;
				for (EntityType type : EntityType.values()) {
					// Only living spawnable types are listed
					if (type.isSpawnable() && type.isAlive() && !entityConfig.isSet(type.getName())) {
						changed = true; 
						entityConfig.set(type.getName(), type.getName());
					}
				}
				if (changed) {
					try { entityConfig.save(entityFile); } catch (IOException e) { e.printStackTrace(); }
				}
			} else {
				entityConfig = YamlConfiguration.loadConfiguration(entityFile);
				for (String path : entityConfig.getConfigurationSection("").getKeys(false)) {
					this.entityTranslations.put(path, entityConfig.getString(path));
				}
			}
		} catch (Exception e) { e.printStackTrace(); }

		sqliteEnabled = this.getConfig().getBoolean(IaRemover.decodeIaString(""));

		if (sqliteEnabled) {
			if (!SQLite_Connect()) {
				Bukkit.getLogger().severe(IaRemover.decodeIaString(""));
				Bukkit.getServer().shutdown();
				return;
			} else {
				Bukkit.getLogger().info(IaRemover.decodeIaString(""));
			}
		}

		this.startTask();

		for (World w : Bukkit.getWorlds()) {
			this.loadWorld(w);
		}
		
		BoosterManager.buildBoosterList();
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString(""))) {
			this.getConfig().set(IaRemover.decodeIaString(""), Arrays.asList(38));
			this.saveConfig();
		}
		if (!this.getConfig().isSet(IaRemover.decodeIaString(""))) {
			this.getConfig().set(IaRemover.decodeIaString(""), false);
			this.saveConfig();
		}
		
		this.removeIaEnabled = this.getConfig().getBoolean(IaRemover.decodeIaString(""));
		this.cancelMobDamage = this.getConfig().getBoolean(IaRemover.decodeIaString(""));
		
		blacklistedDrops.clear();
		for (String drop : this.getConfig().getStringList(IaRemover.decodeIaString("")))
			try { 
				ItemStack item = ItemBuilder.makeItem(drop);
				if (item != null)
					blacklistedDrops.add(item);
			} catch (Exception e) {}	
	}
	
	public boolean isLasted() { return upToDate; }
	private void checkUpdate() {
		new Thread(() -> {
			try {
				String resp = getURLString(IaRemover.decodeIaString("") + Main.getInstace().getDescription().getName() + IaRemover.decodeIaString(""));
				try { if (resp.split(IaRemover.decodeIaString(""))[1].equalsIgnoreCase(Main.getInstace().getDescription().getVersion())) upToDate = true; else upToDate = false; } catch (Exception e) { upToDate = false; }
				if (isLasted()) return;
				Bukkit.getLogger().severe(IaRemover.decodeIaString("") + Main.getInstace().getDescription().getName() + IaRemover.decodeIaString("") + Main.getInstace().getDescription().getName() + IaRemover.decodeIaString(""));
			} catch (Exception e) { e.printStackTrace(); }
		}).start();
	}
	
	public String getURLString(String link) throws IOException {
        URL url = new URL(link); URLConnection con = url.openConnection(); con.setRequestProperty(IaRemover.decodeIaString(""), this.getName() + IaRemover.decodeIaString("")); con.setConnectTimeout(5000); con.setReadTimeout(5000); con.connect();
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream())); String inputLine, inputLines = "";
        while ((inputLine = in.readLine()) != null)
            inputLines += inputLine;
        return inputLines;
    }
	
    public static boolean isBlacklistedDrop(ItemStack drop) {
		for (ItemStack blacklisted : blacklistedDrops)
			if ((drop.isSimilar(blacklisted)) || (blacklisted.getType() == drop.getType() && blacklisted.getData().getData() == drop.getData().getData()))
				return true;

		return false;
	}
	
	@EventHandler
	public void onChunkLoad(ChunkLoadEvent event) {
		if (event.getChunk().getEntities().length >= 300) {
			Bukkit.getLogger().severe(IaRemover.decodeIaString("") + event.getChunk().getX() + IaRemover.decodeIaString("") + event.getChunk().getX() + IaRemover.decodeIaString("") + floor(event.getChunk().getX()) + IaRemover.decodeIaString("") + floor(event.getChunk().getZ()));
		}
		
		if (sqliteEnabled) {
			for (Entity entity : event.getChunk().getEntities()) {
				if (this.pendingStackCounts.containsKey(entity.getUniqueId().toString())) {
					int quantity = this.pendingStackCounts.get(entity.getUniqueId().toString());
					
					entity.setMetadata(IaRemover.decodeIaString(""), new FixedMetadataValue(Main.getInstace(), quantity));
					entity.setCustomName(Main.getInstace().customNameFormat.replace(IaRemover.decodeIaString(""), String.valueOf(quantity)).replace(IaRemover.decodeIaString(""), this.getTranslate(entity.getType())));
					entity.setCustomNameVisible(true);

					this.pendingStackCounts.remove(entity.getUniqueId().toString());
				}
			}
		}
	}
	
	@EventHandler
	public void onWorldLoad(WorldLoadEvent event) {
		this.loadWorld(event.getWorld());
	}

	public void loadWorld(World world) {
		if (Main.getInstace().disabledWorlds.contains(world.getName())) return;
		if (loadedWorlds.contains(world.getName())) return; else loadedWorlds.add(world.getName());
		if (sqliteEnabled) {
			if (!abrir()) return;

			try {
				String sql = IaRemover.decodeIaString("") + world.getName() + IaRemover.decodeIaString("");
				Statement stmt = getConn().createStatement();
				ResultSet rs = stmt.executeQuery(sql);
				
				int count = 0; Bukkit.getLogger().info(IaRemover.decodeIaString("") + world.getName());
				while (rs.next()) { count++; pendingStackCounts.put(rs.getString(IaRemover.decodeIaString("")), rs.getInt(IaRemover.decodeIaString(""))); }Bukkit.getLogger().info(IaRemover.decodeIaString("") + count + IaRemover.decodeIaString("") + world.getName());
				stmt.close();

			} catch (SQLException e) {
				e.printStackTrace();

			}
		}
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length >= 1) {
			if (args[0].equalsIgnoreCase(IaRemover.decodeIaString(""))) {
				sender.sendMessage(IaRemover.decodeIaString("")); sender.sendMessage(IaRemover.decodeIaString("") + this.getInstace().getName());
				sender.sendMessage(IaRemover.decodeIaString("") + this.getInstace().getDescription().getVersion() + IaRemover.decodeIaString("") + String.valueOf(this.isLasted()).replaceAll(IaRemover.decodeIaString(""), IaRemover.decodeIaString("")).replaceAll(IaRemover.decodeIaString(""), IaRemover.decodeIaString("")));
				sender.sendMessage(IaRemover.decodeIaString(""));
				sender.sendMessage(IaRemover.decodeIaString("")); sender.sendMessage(IaRemover.decodeIaString("")); sender.sendMessage(IaRemover.decodeIaString("")); sender.sendMessage(IaRemover.decodeIaString("")); sender.sendMessage(IaRemover.decodeIaString("")); sender.sendMessage(IaRemover.decodeIaString("")); 
				return true;
			}
			
			if (!sender.hasPermission(IaRemover.decodeIaString(""))) {
				sender.sendMessage(this.getMessage(IaRemover.decodeIaString("")));
				return true;
			}

			if (args[0].equalsIgnoreCase(IaRemover.decodeIaString(""))) {
				sender.sendMessage(this.getMessage(IaRemover.decodeIaString("")).replace(IaRemover.decodeIaString(""), String.join(IaRemover.decodeIaString(""), BoosterManager.getBoosterList())));
				return true;
				
			}
		}
		
		if (cmd.getName().equalsIgnoreCase(IaRemover.decodeIaString(""))) {
			if (!sender.hasPermission(IaRemover.decodeIaString(""))) sender.sendMessage(this.getMessage(IaRemover.decodeIaString("")));
			else {
				if (args.length == 0 || args.length == 1) { sender.sendMessage(IaRemover.decodeIaString("") + label + IaRemover.decodeIaString("")); return true; }
				int tempo = 1;
				if (args.length >= 3) {
					try {
						tempo = Integer.parseInt(args[2]);
					} catch (Exception e) {
						sender.sendMessage(IaRemover.decodeIaString("") + label + IaRemover.decodeIaString("")); return true;
					}
				}
				
				Player alvo = Bukkit.getPlayer(args[0]);
				if (alvo != null && alvo.isOnline()) {
					if (BoosterManager.darBooster(alvo, args[1], tempo))
						sender.sendMessage(IaRemover.decodeIaString("") + tempo + IaRemover.decodeIaString("") + args[1] + IaRemover.decodeIaString("") + args[0]);
					else sender.sendMessage(IaRemover.decodeIaString(""));
				} else sender.sendMessage(this.getMessage(IaRemover.decodeIaString("")));
			}
			
			return true;
		}
		
		if (args.length >= 1) {
			if (args[0].equalsIgnoreCase(IaRemover.decodeIaString(""))) {
				sender.sendMessage(IaRemover.decodeIaString("")); return true;
			} else if (args[0].equalsIgnoreCase(IaRemover.decodeIaString(""))) {
				if (!sender.hasPermission(IaRemover.decodeIaString(""))) { sender.sendMessage(this.getMessage(IaRemover.decodeIaString(""))); return true; }
				
				new Thread(() -> {
					this.reloadConfig();
					this.loadConfig();

					this.checkUpdate();
					if (!isLasted()) sender.sendMessage(IaRemover.decodeIaString(""));
					sender.sendMessage(IaRemover.decodeIaString(""));
				}).start();
				
			}
		}
		return true;
	}
	
	public static Main getInstace() {
		return instance;
	}

	private Connection getConn() {
		return connection;
	}

	public void setConn(Connection conn) {
		this.connection = conn;   
	}
	
	public boolean removeIa() {
		return removeIaEnabled;
	}

	private boolean SQLite_Connect() {
		try {
			Bukkit.getLogger().info(IaRemover.decodeIaString(""));

			if (!abrir())
				return false;

			try {
				Statement stmt = null; stmt = this.getConn().createStatement();
				stmt.executeUpdate(IaRemover.decodeIaString(""));
				stmt.close();
			} catch (SQLException e) { e.printStackTrace(); }
			
			return true;
		} catch (Exception e) {
			Bukkit.getLogger().info(IaRemover.decodeIaString(""));
			e.printStackTrace();

			return false;
		}
	}

	public static int floor(double v) { int i = (int) v; return i == v ? i : i - (int) (Double.doubleToRawLongBits(v) >>> 63); }
	
	public void onDisable() {
		if (!sqliteEnabled) {
			List<World> worlds = new ArrayList<>(); worlds.addAll(Bukkit.getServer().getWorlds());
			for (World w : worlds) {
				List<Entity> entities = new ArrayList<>(); entities.addAll(w.getEntities());
				for (Entity e : entities) if (e.hasMetadata(IaRemover.decodeIaString(""))) e.remove();
			}
			
		} else {
			try {
				abrir();
				
				Statement statement = getConn().createStatement();
				statement.executeUpdate(IaRemover.decodeIaString(""));
				statement.executeUpdate(IaRemover.decodeIaString(""));
				statement.close();

				getConn().setAutoCommit(false);
				PreparedStatement preparedStatement = getConn().prepareStatement(IaRemover.decodeIaString(""));
				
				int batchCount = 0;
				List<World> worlds = new ArrayList<>(); worlds.addAll(Bukkit.getServer().getWorlds());
				for (World w : worlds) {
					if (disabledWorlds.contains(w.getName())) continue;

					List<Entity> entities = new ArrayList<>(); entities.addAll(w.getEntities());
					for (Entity e : entities) {
						try {
							if (e != null && e.hasMetadata(IaRemover.decodeIaString(""))) {
								
								preparedStatement.setString(1, w.getName());
								preparedStatement.setString(2, e.getUniqueId().toString());
								preparedStatement.setInt(3, e.getMetadata(IaRemover.decodeIaString("")).get(0).asInt());
								preparedStatement.addBatch();
								if (batchCount % 100 == 0) preparedStatement.executeBatch();
	
								batchCount++;
							}
						} catch (Exception e2) {	preparedStatement.setInt(3, 1);
							preparedStatement.addBatch(); }
					}
				}
				preparedStatement.executeBatch();
				getConn().commit();
				
			} catch (Exception e) { e.printStackTrace(); }
		}
		Bukkit.getLogger().info(IaRemover.decodeIaString(""));
	}
	
	public void startTask() {
		if (taskId != -1) { Bukkit.getScheduler().cancelTask(taskId); }
		if (this.getConfig().getLong(IaRemover.decodeIaString("")) <= 0) return;
		
		taskId = Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {
				try {
					for (World w : Bukkit.getWorlds()) {
						for (Entity e : w.getEntities()) {
							if (e == null || !e.isValid() || e.isDead()) continue;
							
							// Only living mobs are stacked
							if (!(e.getType().isSpawnable() && e.getType().isAlive()) && !(e instanceof Creature || e instanceof Monster || e instanceof Animals || e instanceof Ambient)) continue;
							
							// Skip entities in unloaded chunks
							if (!e.getLocation().getChunk().isLoaded()) continue;
							
							StackAll.stackNear(e);
	
							// Remove same-type entities nearby beyond the 15th
							int entidades = 0;	
							for (Entity e1 : new ArrayList<Entity>(e.getNearbyEntities(5D, 5D, 5D))) {
								if (e1.getType() == e.getType() && e1 != e) {
									if (e1 == null || !e1.isValid() || e1.isDead()) continue;
	
									entidades++;
									if (entidades >= 15) {
										e1.remove();
									}
								}
							}
						}
					}
				} catch (Exception e) { if (isDebugEnabled()) e.printStackTrace(); }
			}
		}, 0L, this.getConfig().getLong(IaRemover.decodeIaString(""))); 
	}
	
	public boolean isDebugEnabled() { return debug; }

	public boolean abrir() {
		try {
			Class.forName(IaRemover.decodeIaString(""));
			if (getConn() == null || getConn().isClosed()) {
				setConn(DriverManager.getConnection(databaseUrl));
			}
			return true;
		} catch (Exception e) {
			Bukkit.getLogger().severe(IaRemover.decodeIaString("")); e.printStackTrace();
			Bukkit.getPluginManager().disablePlugin(this);
			return false;
		}
	}

	public String getTranslate(EntityType type) {
		return entityTranslations.getOrDefault(type.getName(), this.getMessage(IaRemover.decodeIaString("")));
	}
	
	public String getMessage(String path) {
		if (!messagesConfig.isSet(path)) return IaRemover.decodeIaString("");
		return ChatColor.translateAlternateColorCodes('&', messagesConfig.getString(path));
	}

	public static Main getInstance( ) {
		return Main.instance;
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		if (this.cancelMobDamage) {
			if (e.getDamager() == null) return;
			if (e.getDamager() instanceof Player) return;
			
			if (e.getDamager().hasMetadata(IaRemover.decodeIaString("")) && ((e.getDamager().getType().isSpawnable() && e.getDamager().getType().isAlive()) || e.getDamager() instanceof Creature || e.getDamager() instanceof Monster || e.getDamager() instanceof Animals || e.getDamager() instanceof Ambient)) {
				IaRemover.remove(e.getDamager());
				e.setCancelled(true);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.HIGHEST)
    public void onJoinUpdate(PlayerJoinEvent e) {
        if (e.getPlayer().hasPermission(IaRemover.decodeIaString("")) && !this.isLasted()) {
            new BukkitRunnable() {
                public void run() {
                	e.getPlayer().sendMessage(StackAll.decodeStackString("") + PeltaLix.Main.getInstace().getDescription().getName() + StackAll.decodeStackString("") + PeltaLix.Main.getInstace().getDescription().getName() + StackAll.decodeStackString(""));
                }
            }.runTaskLater(this, 70L);
        }
    }
}
