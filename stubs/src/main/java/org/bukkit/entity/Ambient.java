// Stand-in for Bukkit's Ambient: an ambient mob.
package org.bukkit.entity;

public interface Ambient extends LivingEntity {
}
