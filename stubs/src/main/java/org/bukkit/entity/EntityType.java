// Stand-in for Bukkit's EntityType (1.8 names): the types the plug-in and the tests name. Each living type has its
// own class in the server stand-in, so that CraftWorld.createEntity can tell them apart by class.
package org.bukkit.entity;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftItem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public enum EntityType {
	DROPPED_ITEM("Item", CraftItem.class, false, false), FIREWORK("FireworksRocketEntity", CraftEntity.class, true, false),
	PLAYER(null, CraftPlayer.class, false, true),
	CREEPER("Creeper", CraftLivingEntity.Creeper.class), SKELETON("Skeleton", CraftLivingEntity.Skeleton.class),
	SPIDER("Spider", CraftLivingEntity.Spider.class), ZOMBIE("Zombie", CraftLivingEntity.Zombie.class),
	SLIME("Slime", CraftLivingEntity.Slime.class), GHAST("Ghast", CraftLivingEntity.Ghast.class),
	PIG_ZOMBIE("PigZombie", CraftLivingEntity.PigZombie.class), ENDERMAN("Enderman", CraftLivingEntity.Enderman.class),
	CAVE_SPIDER("CaveSpider", CraftLivingEntity.CaveSpider.class), BLAZE("Blaze", CraftLivingEntity.Blaze.class),
	MAGMA_CUBE("LavaSlime", CraftLivingEntity.MagmaCube.class), WITHER("WitherBoss", CraftLivingEntity.Wither.class),
	WITCH("Witch", CraftLivingEntity.Witch.class), GUARDIAN("Guardian", CraftLivingEntity.Guardian.class),
	PIG("Pig", CraftLivingEntity.Pig.class), SHEEP("Sheep", CraftLivingEntity.Sheep.class),
	COW("Cow", CraftLivingEntity.Cow.class), CHICKEN("Chicken", CraftLivingEntity.Chicken.class),
	SQUID("Squid", CraftLivingEntity.Squid.class), MUSHROOM_COW("MushroomCow", CraftLivingEntity.MushroomCow.class),
	SNOWMAN("SnowMan", CraftLivingEntity.Snowman.class), IRON_GOLEM("VillagerGolem", CraftLivingEntity.IronGolem.class),
	HORSE("EntityHorse", CraftLivingEntity.Horse.class), RABBIT("Rabbit", CraftLivingEntity.Rabbit.class);

	private final String name;
	/**
	 * Holds CraftBukkit implementation classes, whereas Bukkit's getEntityClass returns the
	 * org.bukkit.entity interface, such as Creeper.
	 */
	private final Class<? extends Entity> clazz;
	private final boolean spawnable, alive;

	EntityType(String name, Class<? extends Entity> clazz) { this(name, clazz, true, true); }

	EntityType(String name, Class<? extends Entity> clazz, boolean spawnable, boolean alive) {
		this.name = name;
		this.clazz = clazz;
		this.spawnable = spawnable;
		this.alive = alive;
	}

	public String getName() { return name; }
	public Class<? extends Entity> getEntityClass() { return clazz; }
	public boolean isSpawnable() { return spawnable; }
	public boolean isAlive() { return alive; }
}
