// Stand-in for Bukkit's Slime.
package org.bukkit.entity;

public interface Slime extends LivingEntity {
	void setSize(int size);
}
