package PeltaLix;

import PeltaLix.utils.EntityCreator;
import PeltaLix.utils.IaRemover;
import PeltaLix.utils.StackAll;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;

public class API {

	public API getInstance() {
		return this;
	}

	public static void createMob(Location loc, EntityType type, int stack) {
		for (int i = 0; i < stack / Main.getInstace().stackLimit; i++) spawnEntity(loc, type, stack / Main.getInstace().stackLimit);
		spawnEntity(loc, type, stack % Main.getInstace().stackLimit);
	}

	public static void setStackAmount(Entity en, long stack) {
		if (stack <= 0) {
			Bukkit.getLogger().severe(StackAll.decodeStackString("") + en.getType().name());
			stack = 1;
		}
		en.setMetadata(IaRemover.decodeIaString(""), new FixedMetadataValue(Main.getInstace(), stack));
		en.setCustomName(Main.getInstace().customNameFormat.replace(StackAll.decodeStackString(""), String.valueOf(stack)).replace(IaRemover.decodeIaString(""), Main.getInstace().getTranslate(en.getType())));
		en.setCustomNameVisible(true);
	}

	private static void spawnEntity(Location loc, EntityType type, int stack) {
		if (stack <= 0) return;
		EntityCreator.create(type, loc, stack);
	}

	public static int getStackAmount(Entity en) {
		if (en.hasMetadata(StackAll.decodeStackString(""))) return ((MetadataValue) en.getMetadata(IaRemover.decodeIaString("")).get(0)).asInt();
		setStackAmount(en, 1);
		return 1;
	}

}
