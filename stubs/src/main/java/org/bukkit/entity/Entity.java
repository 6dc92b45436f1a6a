// Stand-in for Bukkit's Entity, metadata included.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public interface Entity {
	UUID getUniqueId();
	EntityType getType();
	Location getLocation();
	World getWorld();
	boolean isValid();
	boolean isDead();
	void remove();
	List<Entity> getNearbyEntities(double x, double y, double z);
	String getCustomName();
	void setCustomName(String name);
	void setCustomNameVisible(boolean visible);
	int getFireTicks();
	EntityDamageEvent getLastDamageCause();
	void setMetadata(String key, MetadataValue value);
	List<MetadataValue> getMetadata(String key);
	boolean hasMetadata(String key);
	void removeMetadata(String key, Plugin owner);
}
