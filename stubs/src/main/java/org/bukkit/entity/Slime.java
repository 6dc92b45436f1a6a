// Stand-in for Bukkit's Slime.
package org.bukkit.entity;

public interface Slime extends LivingEntity {
	int getSize();
	void setSize(int size);
}
