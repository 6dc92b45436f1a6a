// Stand-in for Bukkit's LivingEntity.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
	void setHealth(double health);
	double getMaxHealth();
	void setMaxHealth(double health);
	Player getKiller();
}
