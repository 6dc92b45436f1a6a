/*
 * Spawns mob stacks and keeps each entity's stack count in metadata under a plugin-owned key.
 * createMob splits a total into chunks of at most Main's stackLimit and hands each chunk to
 * EntityCreator through spawnEntity. setStackAmount writes the count and mirrors it, with the
 * translated type name, into the visible custom name from customNameFormat. getStackAmount reads
 * that metadata back and, when none exists, first initialises the entity to 1.
 */
package PeltaLix;

import PeltaLix.utils.EntityCreator;
import PeltaLix.utils.IaRemover;
import PeltaLix.utils.StackAll;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.FixedMetadataValue;

public class API {

	public API getInstance() {
		return this;
	}

	/**
	 * Example with stackLimit 100 and stack 250: the loop spawns two entities of 100, then the
	 * remainder spawns one of 50. An exact multiple leaves a remainder of 0, which spawnEntity
	 * ignores. A stackLimit of 0 makes the integer division throw ArithmeticException.
	 */
	public static void createMob(Location loc, EntityType type, int stack) {
		for (int i = 0; i < stack / Main.getInstace().stackLimit; i++) spawnEntity(loc, type, Main.getInstace().stackLimit);
		spawnEntity(loc, type, stack % Main.getInstace().stackLimit);
	}

	public static void setStackAmount(Entity en, long stack) {
		// Counts of zero or below are logged with the entity type and clamped to 1.
		if (stack <= 0) {
			Bukkit.getLogger().severe(StackAll.decodeStackString("\012R\001[\031_9O\030nm_HH\015KL\027`r<m=u\006\001\006R\031I%!D\006\027R\021\021\031\\43\030PN\014TH\001\034\024\006") + en.getType().name());
			stack = 1;
		}
		en.setMetadata(IaRemover.decodeIaString("K\037]\"|\030v6V!\177,o"), new FixedMetadataValue(Main.getInstace(), stack));
		en.setCustomName(Main.getInstace().customNameFormat.replace(StackAll.decodeStackString("\025\\\031H\032R\001["), String.valueOf(stack)).replace(IaRemover.decodeIaString("5q,n*y"), Main.getInstace().getTranslate(en.getType())));
		en.setCustomNameVisible(true);
	}

	private static void spawnEntity(Location loc, EntityType type, int stack) {
		if (stack <= 0) return;
		EntityCreator.create(type, loc, stack);
	}

	public static int getStackAmount(Entity en) {
		// Only the first metadata value is read; absent metadata stores 1, so the custom name is
		// also set.
		if (en.hasMetadata(StackAll.decodeStackString("i%\177\030^\"T\014t\033]\026M"))) return en.getMetadata(IaRemover.decodeIaString("K\037]\"|\030v6V!\177,o")).get(0).asInt();
		setStackAmount(en, 1);
		return 1;
	}

}
