/*
 * Main is the plugin's entry point and ties together configuration, mob stacking, stack
 * persistence and commands. onEnable loads settings, starts a background update check, detects
 * optional companion plugins and fills in missing config defaults. It then registers listeners on
 * the first server tick. loadConfig reads settings, entity translations and item blacklists; with
 * SQLite on, it opens the database and creates the table. It also starts the repeating stacking
 * task and reads saved stack counts per world into pendingStackCounts, which onChunkLoad applies
 * to entities as they appear. onDisable either removes tagged entities or writes their counts back
 * through the shared connection.
 */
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

/**
 * The class is its own Listener; registerEvents registers it next to the other listeners so
 * onChunkLoad, onWorldLoad, onDamage and onJoinUpdate receive events.
 */
public class Main extends JavaPlugin implements Listener{

	/**
	 * Records each world whose saved rows were already read. It is never cleared, so after a
	 * reload loadWorld returns early for worlds that are already loaded.
	 */
	private List<String> loadedWorlds = new ArrayList<String>();
	public int stackLimit;
	public boolean stackDrops, sneakStackDrops, bossEnabled, skyDropEnabled;
	private boolean cancelMobDamage, removeIaEnabled;
	public List<String> disabledEntityNames, lootingDisabledEntityNames, disabledWorlds;
	public long radiusX, radiusY, radiusZ;
	private static Main instance;
	private HashMap<String, String> entityTranslations; 
	/**
	 * Maps an entity UUID string to its saved stack size. loadWorld fills it and onChunkLoad
	 * drains it, removing each entry once it has been applied.
	 */
	private HashMap<String, Integer> pendingStackCounts = new HashMap<String, Integer>();
	/**
	 * Static and rebuilt from scratch on every loadConfig, so isBlacklistedDrop can be called
	 * without an instance.
	 */
	private static List<ItemStack> blacklistedDrops = new ArrayList<ItemStack>();
	
	/**
	 * Starts as true and is never changed here; the stacking task reads it only to decide whether
	 * to print swallowed exceptions.
	 */
	private static boolean debug = true; 
	
	public boolean overflowNewStack;
    public String customNameFormat;

	private FileConfiguration entityConfig, messagesConfig;
	private boolean sqliteEnabled = false, upToDate;
	/**
	 * Built once at construction from the data folder path placed between two decoded fragments;
	 * abrir passes it to DriverManager.
	 */
	private final String databaseUrl = IaRemover.decodeIaString("m(0zom#u&p`t") + this.getDataFolder().getAbsolutePath()
			+ IaRemover.decodeIaString("}j!\1771r<*a,");
	/**
	 * A value of -1 means no repeating task has been scheduled yet; startTask cancels any other id
	 * before scheduling again.
	 */
	private int taskId = -1;
	private Connection connection = null;

	/**
	 * These defaults hold only until loadConfig runs. getInt and getLong then return 0 for missing
	 * keys, which replaces them.
	 */
	public Main() {
		this.radiusX = 10L;
		this.radiusY = 5L;
		this.radiusZ = 10L;
		this.stackLimit = 1000;
		this.disabledWorlds = new ArrayList<String>();
		this.disabledEntityNames = new ArrayList<String>();
		this.lootingDisabledEntityNames = new ArrayList<String>();
		this.overflowNewStack = true;
		this.sneakStackDrops = true;
		this.stackDrops = true;
		this.entityTranslations = new HashMap<String, String>();
	}

	public void onEnable() {
		instance = this;
		
		new IaRemover();
		
		this.loadConfig();
		// Runs after loadConfig because the update URL is read from the config.
		checkUpdate();

		if (Bukkit.getPluginManager().getPlugin(IaRemover.decodeIaString("\025s-f")) != null) { bossEnabled = true; }
		if (Bukkit.getPluginManager().getPlugin(IaRemover.decodeIaString("B2k\023n1e")) != null) {
			skyDropEnabled = true;
			SkyDrop_Hook.setSkyDrop();
		}
		// Add default config options if missing
		if (!this.getConfig().isSet(IaRemover.decodeIaString("z&p%mS[0{><)~6e;g"))) { 
			// Each missing default is written and saved right away, so the file on disk gains the
			// key even if a later step fails.
			this.getConfig().set(IaRemover.decodeIaString("z&p%mS[0{><)~6e;g"), false);
			this.saveConfig(); 
		}
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString("|;p&j\033Gxw.t4<;s,p"))) { 
			this.getConfig().set(IaRemover.decodeIaString("|;p&j\033Gxw.t4<;s,p"), Arrays.asList(IaRemover.decodeIaString("t.\021k&~!w\021[o>|w\"f>q;h"), IaRemover.decodeIaString("?tE`2\002T*};|'$t93e\023@9j3a5{2n#m")));
			this.saveConfig(); 
		}
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString("\014T;z5|tv%s.f"))) { 
			this.getConfig().set(IaRemover.decodeIaString("\014T;z5|tv%s.f"), false);
			this.saveConfig(); 
		}
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString("1v;x=xxz\014Z%mw}6}#u0r"))) { 
			this.getConfig().set(IaRemover.decodeIaString("1v;x=xxz\014Z%mw}6}#u0r"), false);
			this.saveConfig(); 
		}

		if (!this.getConfig().isSet(IaRemover.decodeIaString("z\033S4k6etv%s.f"))) { 
			this.getConfig().set(IaRemover.decodeIaString("z\033S4k6etv%s.f"), true);
			this.saveConfig(); 
		}

		// Listener registration comes last, so handlers never see a half-loaded configuration.
		this.registerEvents();
		Bukkit.getLogger().info(IaRemover.decodeIaString("N\016\023Q.p\036p-CtO9k\031\\;>?\1778p;y:;"));
	}

	public void registerEvents() {
		// Deferring to the first tick lets every other plugin finish enabling, so the getPlugin
		// check below can find the optional spawner plugin. Calling this method twice would
		// register every handler twice.
		Bukkit.getScheduler().runTask(this, () -> {
			Bukkit.getPluginManager().registerEvents(this, this);
			Bukkit.getPluginManager().registerEvents(new CreatureSpawn(), this);
			Bukkit.getPluginManager().registerEvents(new EntityDeath(), this);
			Bukkit.getPluginManager().registerEvents(new EntityRename(), this);
			Bukkit.getPluginManager().registerEvents(new BoosterManager(), this);
			Bukkit.getPluginManager().registerEvents(new CoverIaEvents(), this);

			if (Bukkit.getPluginManager().getPlugin(IaRemover.decodeIaString("\026p'q\034t)tq1y3")) != null) Bukkit.getPluginManager().registerEvents(new HeroSpawners_Hook(), this);
		});
	}

	public void loadConfig() {
		try {
			// saveResource with replace=false keeps existing files. If one call throws, for
			// example because the jar lacks that resource, the remaining calls are skipped
			// silently.
			saveResource(IaRemover.decodeIaString("7p;x4q|`1{"), false);
			saveResource(IaRemover.decodeIaString("\025V'l4y8e|`1{"), false);
			saveResource(IaRemover.decodeIaString("\035] v!w8e|`1{"), false);
		} catch (Exception ignore) { }
		
		messagesConfig = YamlConfiguration.loadConfiguration(new File(getDataFolder(), IaRemover.decodeIaString("\025V'l4y8e|`1{")));

		// Ampersand colour codes are turned into section-sign codes once here, so callers only
		// need to substitute placeholders.
		this.customNameFormat = ChatColor.translateAlternateColorCodes('&', this.getConfig().getString(IaRemover.decodeIaString("]5r03;y t=c")));
		this.stackLimit = this.getConfig().getInt(IaRemover.decodeIaString("r4fpe&x?|"));
		this.radiusX = this.getConfig().getLong(IaRemover.decodeIaString("'\1779\177'jro"));
		this.radiusY = this.getConfig().getLong(IaRemover.decodeIaString("'\1779\177'jrn"));
		this.radiusZ = this.getConfig().getLong(IaRemover.decodeIaString("'\1779\177'jrm")); 

		this.overflowNewStack = this.getConfig().getBoolean(IaRemover.decodeIaString(";i?c9x\027Dyq0ipe&x?|"));
		this.sneakStackDrops = this.getConfig().getBoolean(IaRemover.decodeIaString("l4t>\177U@ ~6upr v,d"));
		this.stackDrops = this.getConfig().getBoolean(IaRemover.decodeIaString("@ ~6upr v,d"));

		// Names are stored in lowercase, so any lookup against these lists has to lowercase first.
		this.disabledEntityNames.clear();
		for (String entityName : this.getConfig().getStringList(IaRemover.decodeIaString("{3b>v\024V020p)\177&p9d"))) {
			this.disabledEntityNames.add(entityName.toLowerCase());
		}

		this.lootingDisabledEntityNames.clear();
		for (String entityName : this.getConfig().getStringList(IaRemover.decodeIaString("}=v!w9{y{3b>v\024V020p)\177&p9d"))) {
			this.lootingDisabledEntityNames.add(entityName.toLowerCase());
		}
		this.disabledWorlds.clear();
		// World names stay case-sensitive and are matched with contains against World.getName().
		this.disabledWorlds.addAll(this.getConfig().getStringList(IaRemover.decodeIaString("u6g\031Q8z13*y u8d")));

		try {
			this.entityTranslations.clear();
			File entityFile = new File(this.getDataFolder(), IaRemover.decodeIaString("\035] v!w8e|`1{"));
			// On first run the file is generated with every spawnable living type mapped to its
			// own name. entityTranslations stays empty on that pass, so getTranslate falls back to
			// its default message until the next load.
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
				// The empty path returns the root section; getKeys(false) yields only top-level
				// keys, one per entity type name.
				for (String path : entityConfig.getConfigurationSection("").getKeys(false)) {
					this.entityTranslations.put(path, entityConfig.getString(path));
				}
			}
		} catch (Exception e) { e.printStackTrace(); }

		sqliteEnabled = this.getConfig().getBoolean(IaRemover.decodeIaString(".g>p(r"));

		if (sqliteEnabled) {
			// A failed connection shuts the server down and returns. That skips the task, world
			// loading, boosters and the blacklist below.
			if (!SQLite_Connect()) {
				Bukkit.getLogger().severe(IaRemover.decodeIaString("\004D\035_ ~\031w%KrZ3b\007D~{8hog5\177\031Y1mc|z~%l\026x&|o>$h;o*x1sXG<zum8d$|.9"));
				Bukkit.getServer().shutdown();
				return;
			} else {
				Bukkit.getLogger().info(IaRemover.decodeIaString("SE;\032I;];a\010>\024s:q?r+q\034\023 puM\014Z;m99"));
			}
		}

		// Called on every load; startTask cancels the previous schedule, so a reload never leaves
		// two stacking tasks running.
		this.startTask();

		// Worlds that are already loaded are handled here. Worlds created later arrive through
		// onWorldLoad.
		for (World w : Bukkit.getWorlds()) {
			this.loadWorld(w);
		}
		
		BoosterManager.buildBoosterList();
		
		if (!this.getConfig().isSet(IaRemover.decodeIaString("}9\177>}>p/c"))) {
			// getStringList turns the integer element into its string form, so it reaches
			// ItemBuilder.makeItem like any text entry.
			this.getConfig().set(IaRemover.decodeIaString("}9\177>}>p/c"), Arrays.asList(38));
			this.saveConfig();
		}
		if (!this.getConfig().isSet(IaRemover.decodeIaString("|;\177<q\024\0369p739w?x;r"))) {
			this.getConfig().set(IaRemover.decodeIaString("|;\177<q\024\0369p739w?x;r"), false);
			this.saveConfig();
		}
		
		// Read after the defaults above are written, so these booleans always come from a key that
		// exists.
		this.removeIaEnabled = this.getConfig().getBoolean(IaRemover.decodeIaString("m0s2`74=~"));
		this.cancelMobDamage = this.getConfig().getBoolean(IaRemover.decodeIaString("|;\177<q\024\0369p739w?x;r"));
		
		blacklistedDrops.clear();
		// An entry that throws or builds a null item is skipped without a message; the rest of the
		// list is still processed.
		for (String drop : this.getConfig().getStringList(IaRemover.decodeIaString("}9\177>}>p/c")))
			try { 
				ItemStack item = ItemBuilder.makeItem(drop);
				if (item != null)
					blacklistedDrops.add(item);
			} catch (Exception e) {}	
	}
	
	public boolean isUpToDate() { return upToDate; }
	/**
	 * Runs the HTTP request on a new thread so enable and reload never block on the network.
	 * upToDate keeps its previous value, which starts as false, until the thread assigns it.
	 */
	private void checkUpdate() {
		new Thread(() -> {
			try {
				String resp = getURLString(getConfig().getString(IaRemover.decodeIaString("/a+e*p2!x-")) + Main.getInstace().getDescription().getName() + IaRemover.decodeIaString("1 r5"));
				// The version is the second piece after splitting the response. If that piece is
				// missing, the index throws and the result is set to false.
				try { upToDate = resp.split(IaRemover.decodeIaString("{"))[1].equalsIgnoreCase(Main.getInstace().getDescription().getVersion()); } catch (Exception e) { upToDate = false; }
				if (isUpToDate()) return;
				Bukkit.getLogger().severe(IaRemover.decodeIaString("\032") + Main.getInstace().getDescription().getName() + IaRemover.decodeIaString("NpZNK.w\177b?c<m1{?;la") + Main.getInstace().getDescription().getName() + IaRemover.decodeIaString("ki,4;g.m2t}8oo"));
			} catch (Exception e) { e.printStackTrace(); }
		}).start();
	}
	
	/**
	 * Uses five-second connect and read timeouts and joins all lines with no separator, so a
	 * multi-line response becomes a single string.
	 */
	public String getURLString(String link) throws IOException {
        URL url = new URL(link); URLConnection con = url.openConnection(); con.setRequestProperty(IaRemover.decodeIaString("\032w,p\177X2{2c"), this.getName() + IaRemover.decodeIaString("\034\035S+e=grz={?|")); con.setConnectTimeout(5000); con.setReadTimeout(5000); con.connect();
        BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream())); String inputLine, inputLines = "";
        while ((inputLine = in.readLine()) != null)
            inputLines += inputLine;
        return inputLines;
    }
	
    /**
     * A drop matches either through isSimilar or through the same material plus the same legacy
     * data byte. A blacklisted item with data 0 therefore matches any same-type drop with data 0,
     * whatever its name or lore.
     */
    public static boolean isBlacklistedDrop(ItemStack drop) {
		for (ItemStack blacklisted : blacklistedDrops)
			if ((drop.isSimilar(blacklisted)) || (blacklisted.getType() == drop.getType() && blacklisted.getData().getData() == drop.getData().getData()))
				return true;

		return false;
	}
	
	@EventHandler
	public void onChunkLoad(ChunkLoadEvent event) {
		// Chunks holding 300 or more entities are only logged. floor receives the integer chunk
		// coordinates and returns them unchanged.
		if (event.getChunk().getEntities().length >= 300) {
			Bukkit.getLogger().severe(IaRemover.decodeIaString("h\003}\"q4R9c*\034\027w/\17744") + event.getChunk().getX() + IaRemover.decodeIaString("s4") + event.getChunk().getZ() + IaRemover.decodeIaString("c`z2\022Nz\"b)u{:k<j\021V 8!wus?i\022\020t~.1'4") + floor(event.getChunk().getX()) + IaRemover.decodeIaString("1%4") + floor(event.getChunk().getZ()));
		}
		
		if (sqliteEnabled) {
			for (Entity entity : event.getChunk().getEntities()) {
				// Only entities whose UUID was read from the database get a count. Entries for
				// entities that never load stay in the map.
				if (this.pendingStackCounts.containsKey(entity.getUniqueId().toString())) {
					int quantity = this.pendingStackCounts.get(entity.getUniqueId().toString());
					
					entity.setMetadata(IaRemover.decodeIaString("U0r$z;U,L.p<\177"), new FixedMetadataValue(Main.getInstace(), quantity));
					// Both placeholders in the name format are replaced: one with the count and
					// one with the translated type name.
					entity.setCustomName(Main.getInstace().customNameFormat.replace(IaRemover.decodeIaString("\014]9p/\177+i"), String.valueOf(quantity)).replace(IaRemover.decodeIaString("/k#a:i"), this.getTranslate(entity.getType())));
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

	/**
	 * The name is recorded before the database is opened. If abrir fails (and disables the
	 * plugin), the world is not retried.
	 */
	public void loadWorld(World world) {
		if (Main.getInstace().disabledWorlds.contains(world.getName())) return;
		if (loadedWorlds.contains(world.getName())) return; else loadedWorlds.add(world.getName());
		if (sqliteEnabled) {
			if (!abrir()) return;

			try {
				String sql = IaRemover.decodeIaString("O\032X.c\0125\"i&`v1\026Q=l-|5\030$r\0271!m4}<otH\022T\015QLP;m%fw!\1773") + world.getName() + IaRemover.decodeIaString("3");
				Statement stmt = getConn().createStatement();
				ResultSet rs = stmt.executeQuery(sql);
				
				int count = 0; Bukkit.getLogger().info(IaRemover.decodeIaString("G\037a6e\026p;a\036(Y1\027Y3\17759!v2<'k;r4gLH2?>m%p;4") + world.getName());
				while (rs.next()) { count++; pendingStackCounts.put(rs.getString(IaRemover.decodeIaString("\"i6p")), rs.getInt(IaRemover.decodeIaString("(o8i1`"))); }Bukkit.getLogger().info(IaRemover.decodeIaString("\014L1s.p\023}\024ztS&c3y;4") + count + IaRemover.decodeIaString("<'k;r4gLH2?>m%p;4") + world.getName());
				stmt.close();

			} catch (SQLException e) {
				e.printStackTrace();

			}
		}
	}

	/**
	 * The first keyword is checked before any permission test. Every other call with at least one
	 * argument must pass the permission check at the next branch, including the booster-giving
	 * command. The method always returns true, so Bukkit never prints a usage line of its own.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length >= 1) {
			if (args[0].equalsIgnoreCase(IaRemover.decodeIaString("<p9{"))) {
				sender.sendMessage(IaRemover.decodeIaString("\365!n%8s[\020w<r\276cN1s!\1774Z,?\361%{0w<x3r9")); sender.sendMessage(IaRemover.decodeIaString("\363(\006q#z3\177o>\370r") + this.getName());
				sender.sendMessage(IaRemover.decodeIaString("\224cI3o%t5\177o>\370r") + this.getDescription().getVersion() + IaRemover.decodeIaString("u\271O\033!ovi9=>p!{e4") + String.valueOf(this.isUpToDate()).replaceAll(IaRemover.decodeIaString("!l*q"), IaRemover.decodeIaString("\361|#t&\271h=")).replaceAll(IaRemover.decodeIaString("w4r,q"), IaRemover.decodeIaString("\2729\177:\271h=")));
				sender.sendMessage(IaRemover.decodeIaString("\270a^9p7p;z,."));
				sender.sendMessage(IaRemover.decodeIaString("\243?>\007Y>m\"d|&VT4w=9\362)y?!v\021@tv8{9o7p!w0z")); sender.sendMessage(IaRemover.decodeIaString("\371pxl*h.p\033U*9+my.V\232m<rn=\177 ?!v\035\023$s#z{t411q:g")); sender.sendMessage(IaRemover.decodeIaString("\360y`t?}\003]>p;(w1\031N.t ju\271c2uj\020Vt}9r%i?cuw;g")); sender.sendMessage(IaRemover.decodeIaString("\362{pd\016L*t;u7$(t\033S3}c\257\"sVO?}=x1mtk={XP;q0t1h(p!w0z")); sender.sendMessage(IaRemover.decodeIaString("\224104r9n.t'>cd\007A'p%\"o88~\030O&|165\005\027P5d<m\010>\363(x>\037Z\"z%=4r5b!{-g")); sender.sendMessage(IaRemover.decodeIaString("\262f[\020w<\1774x3y2x3U\036y2{0{0w<x3r9")); 
				return true;
			}
			
			if (!sender.hasPermission(IaRemover.decodeIaString("\010V8k7q?etp1s6z"))) {
				sender.sendMessage(this.getMessage(IaRemover.decodeIaString("];2&x$p3b&w0z")));
				return true;
			}

			if (args[0].equalsIgnoreCase(IaRemover.decodeIaString("4r5b!{-g"))) {
				sender.sendMessage(this.getMessage(IaRemover.decodeIaString("6p9n\"x(<9w,`")).replace(IaRemover.decodeIaString("-\1779r)e0l,i"), String.join(IaRemover.decodeIaString("s4"), BoosterManager.getBoosterList())));
				return true;
				
			}
		}
		
		if (cmd.getName().equalsIgnoreCase(IaRemover.decodeIaString("\1775~&j:f"))) {
			if (!sender.hasPermission(IaRemover.decodeIaString("%{\024G5s?ex\1775~&j:f"))) sender.sendMessage(this.getMessage(IaRemover.decodeIaString("];2&x$p3b&w0z")));
			else {
				// The player name and booster name are both required; a duration is optional.
				if (args.length == 0 || args.length == 1) { sender.sendMessage(IaRemover.decodeIaString("\361~\003n;v0$\177;") + label + IaRemover.decodeIaString("5b\006Q;h7kk>h}:q\013G1mh=\015|7~ p+I")); return true; }
				// The duration defaults to 1 when no third argument is given. A non-numeric value
				// prints usage and stops.
				int tempo = 1;
				if (args.length >= 3) {
					try {
						tempo = Integer.parseInt(args[2]);
					} catch (Exception e) {
						sender.sendMessage(IaRemover.decodeIaString("\273,P2tW]?v6fa~\033H)er{0>5?;k\025Q1mx=\003n;v0$\177;") + label + IaRemover.decodeIaString("5b\006Q;h7kk>h}:q\013G1mh=\015|7~ p+I")); return true;
					}
				}
				
				// Bukkit.getPlayer(String) also accepts a unique name prefix, so a partial name
				// can pick the target.
				Player alvo = Bukkit.getPlayer(args[0]);
				if (alvo != null && alvo.isOnline()) {
					// darBooster reports whether the booster was granted; false produces the
					// failure message rather than the confirmation.
					if (BoosterManager.darBooster(alvo, args[1], tempo))
						sender.sendMessage(IaRemover.decodeIaString("\272;V4h:4") + tempo + IaRemover.decodeIaString("t}9r%i?c}mv4") + args[1] + IaRemover.decodeIaString("uj04") + args[0]);
					else sender.sendMessage(IaRemover.decodeIaString("\266\024h:|1m57\005\0354~r{:q'k0lXD=k>=\"u;euw;:"));
				} else sender.sendMessage(this.getMessage(IaRemover.decodeIaString("\010_5f3o{r<w9w1q")));
			}
			
			return true;
		}
		
		if (args.length >= 1) {
			if (args[0].equalsIgnoreCase(IaRemover.decodeIaString("={3d"))) {
				sender.sendMessage(IaRemover.decodeIaString("\363(\005{\024G5S?evn.p6u,4\005E?g5eoi5s\004\034=\177cg{;VI#a79<p puq\026Vtr9\177vj2~&{\177z\012M;5$t s)1\003T79 g`0\002\023zZ;u9w:xu\177X@ ~5vvy(~%m\177x\004O*51s=$.y\022\034%q,dp~\005I;r95uq&?3q\012\023;q3=;r81\"v6x\016\000*}2<=a)eWO&x:{;~7\0358~=j!{&?8k\024G=o:t3nzh:k-4\017R1e$<)k(1\026\034%q*dpdVO3v:mx}8v6uXZ ?\"rvh)tuw+:")); return true;
			} else if (args[0].equalsIgnoreCase(IaRemover.decodeIaString("(t9q>p"))) {
				if (!sender.hasPermission(IaRemover.decodeIaString("n\035_ ~:t.3(t9q>p"))) { sender.sendMessage(this.getMessage(IaRemover.decodeIaString("];2&x$p3b&w0z"))); return true; }
				
				// Runs on the main thread. reloadConfig must come before loadConfig so loadConfig
				// reads the file from disk again.
				Bukkit.getScheduler().runTask(this, () -> {
					this.reloadConfig();
					this.loadConfig();

					this.checkUpdate();
					// checkUpdate has only started its thread at this point, so this test sees the
					// result of the previous check.
					if (!isUpToDate()) sender.sendMessage(IaRemover.decodeIaString("\2667Xup2kzg3o*{0zz~yt\004z9j\031\177=gvt%=;g4w3u}8ll"));
					sender.sendMessage(IaRemover.decodeIaString("\375p\006x5f>X3i?7;q3w\037F&~\"t9szc0r0u{1ml"));
				});
				
			}
		}
		return true;
	}
	
	/**
	 * getInstace and getInstance return the same static field, which onEnable sets.
	 */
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

	/**
	 * Opens the shared connection and creates the table. An SQL error during creation is only
	 * printed and still returns true; false comes only from a failed abrir or an unexpected
	 * exception.
	 */
	private boolean SQLite_Connect() {
		try {
			Bukkit.getLogger().info(IaRemover.decodeIaString("\001A7u!\177$J\022|W\177=w!a=a\015A\037\023 puM\004R7a==a*"));

			if (!abrir())
				return false;

			try {
				Statement stmt = this.getConn().createStatement();
				stmt.executeUpdate(IaRemover.decodeIaString("R\000\\\024J-\003>`5p\0279\006B~[+{Xv\014V\006J\006>-a9p$wK\010)z%p+$\014P%\177\032X\021 #j_\021zd'p1>>b8b?}\0001|2w9DN\025\\!q!>\034P\012P\037V\035-"));
				stmt.close();
			} catch (SQLException e) { e.printStackTrace(); }
			
			return true;
		} catch (Exception e) {
			Bukkit.getLogger().info(IaRemover.decodeIaString("SE;\032I;];a\010>+L\037M\023\034<v;$=z\012A\035P ?!quM\017Y1g**"));
			e.printStackTrace();

			return false;
		}
	}

	/**
	 * Rounds toward negative infinity without Math.floor. For -2.5 the cast gives -2, which is not
	 * equal, and the sign bit subtracts 1, giving -3. For 2.5 it gives 2, and -3.0 stays -3.
	 */
	public static int floor(double v) { int i = (int) v; return i == v ? i : i - (int) (Double.doubleToRawLongBits(v) >>> 63); }
	
	public void onDisable() {
		// Without a database, tagged entities are removed so they do not persist with no saved
		// count. The lists are copied so removal does not change the collection being iterated.
		if (!sqliteEnabled) {
			List<World> worlds = new ArrayList<>(); worlds.addAll(Bukkit.getServer().getWorlds());
			for (World w : worlds) {
				List<Entity> entities = new ArrayList<>(); entities.addAll(w.getEntities());
				for (Entity e : entities) if (e.hasMetadata(IaRemover.decodeIaString("d7u<b\026x!A#}=~"))) e.remove();
			}
			
		} else {
			try {
				// Reopens the connection if it was closed, then runs two statements before the
				// batch insert starts.
				abrir();
				
				Statement statement = getConn().createStatement();
				statement.executeUpdate(IaRemover.decodeIaString("c\014P\026H\012$\016P5p\0279\012N5\0209izT\012P\006J\007?&j\036W9jh+-~+~3<\010T9c\026T\0054y0s=WI'p'(C\037$~\022P\0001f(}3u\177\022['w<#\023_\015W\020Y\014<"));
				statement.executeUpdate(IaRemover.decodeIaString("\020Z\031[+qr_\032L\0271*f6\1775f"));
				statement.close();

				// Autocommit is turned off so every batched row is committed together at the end.
				getConn().setAutoCommit(false);
				PreparedStatement preparedStatement = getConn().prepareStatement(IaRemover.decodeIaString("}\034J\015Q\0161\020\\\003S~f\037A=~$<gs5c\033X~96}|:Z\035;|=l;j}?\003_3a\027Jh+e=y-{<a<"));
				
				int batchCount = 0;
				List<World> worlds = new ArrayList<>(); worlds.addAll(Bukkit.getServer().getWorlds());
				for (World w : worlds) {
					if (disabledWorlds.contains(w.getName())) continue;

					List<Entity> entities = new ArrayList<>(); entities.addAll(w.getEntities());
					for (Entity e : entities) {
						try {
							if (e != null && e.hasMetadata(IaRemover.decodeIaString("d7u<b\026x!A#}=~"))) {
								
								preparedStatement.setString(1, w.getName());
								preparedStatement.setString(2, e.getUniqueId().toString());
								preparedStatement.setInt(3, e.getMetadata(IaRemover.decodeIaString("d7u<b\026x!A#}=~")).get(0).asInt());
								preparedStatement.addBatch();
								// The check runs before the increment, so the first row is
								// executed alone, at count 0, and then every hundredth row. The
								// executeBatch after the loops sends whatever is left.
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
		Bukkit.getLogger().info(IaRemover.decodeIaString("\005&X6e3U<f\011?\005r\012S;whg3b8p;y:;"));
	}
	
	/**
	 * The interval in ticks comes from config. A value of 0 or less cancels any earlier task and
	 * schedules nothing.
	 */
	public void startTask() {
		if (taskId != -1) { Bukkit.getScheduler().cancelTask(taskId); }
		if (this.getConfig().getLong(IaRemover.decodeIaString("e(q$)\006J.t:u1w")) <= 0) return;
		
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
							
							// Merging happens first; the crowding check below then counts whatever
							// same-type neighbours remain.
							StackAll.stackNear(e);
	
							// Remove same-type entities nearby beyond the 15th
							int entidades = 0;	
							// The nearby list is copied so removing entities cannot disturb the
							// iteration. The 5-block box spans each axis around e.
							for (Entity e1 : new ArrayList<Entity>(e.getNearbyEntities(5D, 5D, 5D))) {
								if (e1.getType() == e.getType() && e1 != e) {
									if (e1 == null || !e1.isValid() || e1.isDead()) continue;
	
									entidades++;
									// Only valid same-type neighbours are counted. With 20 such
									// neighbours, the 15th through the 20th are removed and 14
									// remain besides e.
									if (entidades >= 15) {
										e1.remove();
									}
								}
							}
						}
					}
				} catch (Exception e) { if (isDebugEnabled()) e.printStackTrace(); }
			}
		}, 0L, this.getConfig().getLong(IaRemover.decodeIaString("e(q$)\006J.t:u1w"))); 
	}
	
	public boolean isDebugEnabled() { return debug; }

	/**
	 * Loads the driver class by name and opens a connection only if none exists or the old one is
	 * closed. On failure it logs, disables this plugin and returns false.
	 */
	public boolean abrir() {
		try {
			Class.forName(IaRemover.decodeIaString("~ ~{m+}0f,,\030]\013A"));
			if (getConn() == null || getConn().isClosed()) {
				setConn(DriverManager.getConnection(databaseUrl));
			}
			return true;
		} catch (Exception e) {
			Bukkit.getLogger().severe(IaRemover.decodeIaString("\001A<~=c\036p1_Kc1`;xoj5eWS\"|-(a6\023\035\011@\036p!{zu8f(`3j,,")); e.printStackTrace();
			Bukkit.getPluginManager().disablePlugin(this);
			return false;
		}
	}

	public String getTranslate(EntityType type) {
		// Keys are EntityType.getName() values, as written when the translation file was
		// generated; unknown types get a configurable message.
		return entityTranslations.getOrDefault(type.getName(), this.getMessage(IaRemover.decodeIaString("/\177>p't91?\177;m*l")));
	}
	
	public String getMessage(String path) {
		// A missing message path returns a fixed text rather than null, so callers can always call
		// replace on the result.
		if (!messagesConfig.isSet(path)) return IaRemover.decodeIaString("\262,I\037N-|&dhn?b/v9p");
		return ChatColor.translateAlternateColorCodes('&', messagesConfig.getString(path));
	}

	public static Main getInstance( ) {
		return Main.instance;
	}
	
	@EventHandler
	public void onDamage(EntityDamageByEntityEvent e) {
		// Player attackers are never affected. A tagged living attacker is passed to
		// IaRemover.remove and its damage is cancelled.
		if (this.cancelMobDamage) {
			if (e.getDamager() == null) return;
			if (e.getDamager() instanceof Player) return;
			
			if (e.getDamager().hasMetadata(IaRemover.decodeIaString("N\032X.p\032t\"B(v=~")) && ((e.getDamager().getType().isSpawnable() && e.getDamager().getType().isAlive()) || e.getDamager() instanceof Creature || e.getDamager() instanceof Monster || e.getDamager() instanceof Animals || e.getDamager() instanceof Ambient)) {
				IaRemover.remove(e.getDamager());
				e.setCancelled(true);
			}
		}
	}
	
	/**
	 * Highest priority makes this handler run after other listeners of this event. The notice is
	 * delayed 70 ticks, which is 3.5 seconds at 20 ticks per second.
	 */
	@EventHandler(priority = EventPriority.HIGHEST)
    public void onJoinUpdate(PlayerJoinEvent e) {
        if (e.getPlayer().hasPermission(IaRemover.decodeIaString("%{\002Q*l6ltp+i7{")) && !this.isUpToDate()) {
            new BukkitRunnable() {
                public void run() {
                	e.getPlayer().sendMessage(StackAll.decodeStackString("\200\012g") + Main.getInstace().getDescription().getName() + StackAll.decodeStackString("fY\215\030=lq\005DHM\012NV\037\\\016SO\022\007\310Y") + Main.getInstace().getDescription().getName() + StackAll.decodeStackString("@\224_R\034\034D\000R\011\037A\026K\012\022"));
                }
            }.runTaskLater(this, 70L);
        }
    }
}
