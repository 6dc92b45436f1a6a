// Stand-in for Bukkit's Item: an item stack lying in a world.
package org.bukkit.entity;

public interface Item extends Entity {
}
