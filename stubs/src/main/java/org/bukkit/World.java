// Stand-in for Bukkit's World.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();
	List<Entity> getEntities();
	Chunk getChunkAt(Location location);
	Entity spawnEntity(Location location, EntityType type);
	Item dropItem(Location location, ItemStack item);
}
