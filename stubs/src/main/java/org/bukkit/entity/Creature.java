// Stand-in for Bukkit's Creature: a mob that moves on its own.
package org.bukkit.entity;

public interface Creature extends LivingEntity {
}
