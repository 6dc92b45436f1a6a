// Stand-in for Bukkit's Chunk: a 16x16 column of a world.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
	int getX();
	int getZ();
	boolean isLoaded();
	Entity[] getEntities();
}
