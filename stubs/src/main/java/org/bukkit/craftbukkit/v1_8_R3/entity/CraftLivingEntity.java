// Stand-in for CraftBukkit's CraftLivingEntity, with one small class for each living type of the EntityType stand-in.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
	public double health = 20, maxHealth = 20;
	public boolean ai = true;
	public Player killer;

	/**
	 * No range check: CraftBukkit throws IllegalArgumentException for health below 0 or above the
	 * max health, while this stub stores any value.
	 */
	public void setHealth(double health) { this.health = health; }
	public double getMaxHealth() { return maxHealth; }
	public Player getKiller() { return killer; }

	/**
	 * Any value is accepted, unlike CraftBukkit, which rejects a max health of 0 or less; lowering
	 * current health to the new max matches it.
	 */
	public void setMaxHealth(double health) {
		maxHealth = health;
		this.health = Math.min(this.health, health);
	}

	@Override
	public String toString() { return super.toString() + " health=" + health + (ai ? "" : " NoAI"); }

	public static class Slime extends CraftLivingEntity implements org.bukkit.entity.Slime {
		public int size = 2;

		public void setSize(int size) { this.size = size; }

		@Override
		public String toString() { return super.toString() + " size=" + size; }
	}

	public static class MagmaCube extends Slime implements org.bukkit.entity.MagmaCube {}
	public static class Skeleton extends CraftLivingEntity implements org.bukkit.entity.Skeleton {
		public SkeletonType skeletonType = SkeletonType.NORMAL;

		public SkeletonType getSkeletonType() { return skeletonType; }
	}
	public static class Enderman extends CraftLivingEntity implements org.bukkit.entity.Enderman {}
	public static class Creeper extends CraftLivingEntity implements Monster {}
	public static class Spider extends CraftLivingEntity implements Monster {}
	public static class CaveSpider extends Spider {}
	public static class Zombie extends CraftLivingEntity implements Monster {}
	public static class PigZombie extends Zombie {}
	public static class Blaze extends CraftLivingEntity implements Monster {}
	public static class Witch extends CraftLivingEntity implements Monster {}
	public static class Wither extends CraftLivingEntity implements Monster {}
	public static class Guardian extends CraftLivingEntity implements Monster {}
	public static class Ghast extends CraftLivingEntity {}
	public static class Pig extends CraftLivingEntity implements Animals {}
	public static class Sheep extends CraftLivingEntity implements Animals {}
	public static class Cow extends CraftLivingEntity implements Animals {}
	public static class MushroomCow extends Cow {}
	public static class Chicken extends CraftLivingEntity implements Animals {}
	public static class Horse extends CraftLivingEntity implements Animals {}
	public static class Rabbit extends CraftLivingEntity implements Animals {}
	public static class Squid extends CraftLivingEntity implements Creature {}
	public static class Snowman extends CraftLivingEntity implements Creature {}
	public static class IronGolem extends CraftLivingEntity implements Creature {}
}
