// Stand-in for Bukkit's Enderman: an enderman.
package org.bukkit.entity;

public interface Enderman extends Monster {
}
