// Stand-in for CraftBukkit's CraftWorld: entities, loaded chunks, and the two members EntityCreator reflects on.
// Living entities are kept across a stop and start in entities.yml in the world folder.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

public class CraftWorld implements World {
	private final CraftServer server;
	private final String name;
	private final File file;
	public final List<CraftEntity> entities = new ArrayList<>();
	private final Set<Long> loadedChunks = new HashSet<>();

	public CraftWorld(CraftServer server, String name, File folder) throws IOException {
		this.server = server;
		this.name = name;
		this.file = new File(folder, "entities.yml");
		if (!file.exists()) return;
		try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			List<Map<String, Object>> saved = new Yaml().load(in);
			for (Map<String, Object> m : saved) {
				CraftLivingEntity e = (CraftLivingEntity) create(EntityType.valueOf((String) m.get("type")),
						new Location(this, (Double) m.get("x"), (Double) m.get("y"), (Double) m.get("z")));
				e.uuid = UUID.fromString((String) m.get("uuid"));
				e.customName = (String) m.get("name");
				e.nameVisible = (Boolean) m.get("visible");
				e.health = (Double) m.get("health");
				e.ai = (Boolean) m.get("ai");
				e.valid = true;
				entities.add(e);
			}
		}
	}

	public void save() throws IOException {
		List<Map<String, Object>> saved = new ArrayList<>();
		// Only living entities are written, so dropped items are lost at stop, unlike Bukkit,
		// which keeps them in the chunk data.
		for (CraftEntity e : entities)
			if (e instanceof CraftLivingEntity) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("uuid", e.uuid.toString());
				m.put("type", e.type.name());
				m.put("x", e.location.getX());
				m.put("y", e.location.getY());
				m.put("z", e.location.getZ());
				m.put("name", e.customName);
				m.put("visible", e.nameVisible);
				m.put("health", ((CraftLivingEntity) e).health);
				m.put("ai", ((CraftLivingEntity) e).ai);
				saved.add(m);
			}
		file.getParentFile().mkdirs();
		try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml().dump(saved, out);
		}
	}

	public String getName() { return name; }

	// the entities of the loaded chunks
	public List<Entity> getEntities() {
		List<Entity> list = new ArrayList<>();
		for (CraftEntity e : new ArrayList<>(entities))
			if (e.getLocation().getChunk().isLoaded()) list.add(e);
		return list;
	}

	/**
	 * Makes a new chunk object on each call, and that class has no equals, so two chunks for the
	 * same spot are not equal; the chunk is not loaded either, unlike Bukkit, which loads it and
	 * returns one shared object while it stays loaded.
	 */
	public Chunk getChunkAt(Location l) { return new CraftChunk((int) Math.floor(l.getX()) >> 4, (int) Math.floor(l.getZ()) >> 4); }

	public void loadChunk(Location l) {
		CraftChunk chunk = (CraftChunk) getChunkAt(l);
		if (loadedChunks.add(chunk.key())) server.callEvent(new ChunkLoadEvent(chunk));
	}

	public Entity spawnEntity(Location location, EntityType type) { return spawn(location, type, SpawnReason.CUSTOM); }

	public CraftEntity spawn(Location location, EntityType type, SpawnReason reason) {
		loadChunk(location);
		CraftEntity e = create(type, location);
		addEntity(e.getHandle(), reason);
		return e;
	}

	public net.minecraft.server.v1_8_R3.Entity createEntity(Location location, Class<? extends Entity> clazz) {
		for (EntityType type : EntityType.values())
			if (type.getEntityClass() == clazz) return create(type, location).getHandle();
		throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
	}

	public CraftEntity create(EntityType type, Location location) {
		try {
			CraftEntity e = (CraftEntity) type.getEntityClass().getDeclaredConstructor().newInstance();
			e.type = type;
			e.location = location.clone();
			return e;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	// a living entity is added only if its CreatureSpawnEvent is not cancelled
	public boolean addEntity(net.minecraft.server.v1_8_R3.Entity handle, SpawnReason reason) {
		CraftEntity e = handle.getBukkitEntity();
		if (e instanceof LivingEntity) {
			CreatureSpawnEvent event = new CreatureSpawnEvent((LivingEntity) e, reason);
			server.callEvent(event);
			if (event.isCancelled()) e.dead = true;
		}
		if (e.dead) return false;
		loadChunk(e.location);
		entities.add(e);
		e.valid = true;
		return true;
	}

	/**
	 * No ItemSpawnEvent is called, unlike Bukkit, where listeners can cancel the drop through it.
	 */
	public Item dropItem(Location location, ItemStack item) {
		CraftItem e = (CraftItem) create(EntityType.DROPPED_ITEM, location);
		e.item = item.clone();
		addEntity(e.getHandle(), null);
		return e;
	}

	private class CraftChunk implements Chunk {
		private final int x, z;

		CraftChunk(int x, int z) {
			this.x = x;
			this.z = z;
		}

		long key() { return ((long) x << 32) ^ (z & 0xffffffffL); }

		public int getX() { return x; }
		public int getZ() { return z; }
		public boolean isLoaded() { return loadedChunks.contains(key()); }

		public Entity[] getEntities() {
			List<Entity> in = new ArrayList<>();
			for (CraftEntity e : new ArrayList<>(entities))
				if (((CraftChunk) e.getLocation().getChunk()).key() == key()) in.add(e);
			return in.toArray(new Entity[0]);
		}
	}
}
