// Stand-in for CraftBukkit's CraftEntity: the state of one entity of the server stand-in.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftEntity implements Entity {
	private static int nextId = 1;

	public final int id = nextId++;
	private final net.minecraft.server.v1_8_R3.Entity handle = new net.minecraft.server.v1_8_R3.Entity(this);
	public UUID uuid = UUID.randomUUID();
	public EntityType type;
	public Location location;
	public String customName;
	public boolean nameVisible, valid, dead;
	public int fireTicks;
	public EntityDamageEvent lastDamageCause;
	private final Map<String, List<MetadataValue>> metadata = new LinkedHashMap<>();

	public net.minecraft.server.v1_8_R3.Entity getHandle() { return handle; }

	public UUID getUniqueId() { return uuid; }
	public EntityType getType() { return type; }
	public Location getLocation() { return location.clone(); }
	public CraftWorld getWorld() { return (CraftWorld) location.getWorld(); }
	public boolean isValid() { return valid && !dead; }
	public boolean isDead() { return dead; }
	public String getCustomName() { return customName; }
	public void setCustomName(String name) { customName = name; }
	public void setCustomNameVisible(boolean visible) { nameVisible = visible; }
	public int getFireTicks() { return fireTicks; }
	public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }

	public void remove() {
		dead = true;
		getWorld().entities.remove(this);
	}

	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>();
		for (Entity e : getWorld().getEntities()) {
			Location l = e.getLocation();
			// Compares centre positions only, unlike Bukkit, which grows the entity's bounding box
			// by x, y and z, so an entity near the edge can count there but not here.
			if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
					&& Math.abs(l.getZ() - location.getZ()) <= z)
				near.add(e);
		}
		return near;
	}

	// one value per owning plug-in
	public void setMetadata(String key, MetadataValue value) {
		removeMetadata(key, value.getOwningPlugin());
		metadata.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
	}

	public List<MetadataValue> getMetadata(String key) { return new ArrayList<>(metadata.getOrDefault(key, new ArrayList<>())); }

	public boolean hasMetadata(String key) { return !getMetadata(key).isEmpty(); }

	public void removeMetadata(String key, Plugin owner) {
		List<MetadataValue> values = metadata.getOrDefault(key, new ArrayList<>());
		values.removeIf(v -> v.getOwningPlugin() == owner);
		if (values.isEmpty()) metadata.remove(key);
	}

	@Override
	public String toString() {
		// Lists id, type, position, world, name and the first value of each metadata key, unlike
		// CraftBukkit, which prints only the id.
		StringBuilder s = new StringBuilder("#" + id + " " + type + " " + location + " " + location.getWorld().getName());
		if (customName != null) s.append(" name=\"").append(customName).append(nameVisible ? "\"" : "\" (hidden)");
		for (Map.Entry<String, List<MetadataValue>> m : metadata.entrySet())
			s.append(" ").append(m.getKey()).append("=").append(m.getValue().get(0).value());
		return s.toString();
	}
}
