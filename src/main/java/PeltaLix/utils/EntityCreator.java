package PeltaLix.utils;

import PeltaLix.API;
import PeltaLix.Main;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Slime;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class EntityCreator {

	static Class<?> nmsEntityClass = null;
	static String nmsVersion = null;

	private static Class<?> getNMSClass(String preName, String className) throws ClassNotFoundException {
		if (nmsVersion == null) {
			nmsVersion = Bukkit.getServer().getClass().getPackage().getName().replace(StackAll.decodeStackString(""), StackAll.decodeStackString("")).split(StackAll.decodeStackString(""))[3]
					+ StackAll.decodeStackString("");
		}
		return Class.forName(preName + nmsVersion + className);
	}

	public static LivingEntity create(final EntityType entitytype, final Location l, final long amount,
			SpawnReason spawnReason) {
		if (!l.getChunk().isLoaded())
			return null;
		if (entitytype == null)
			return null;
		if (spawnReason == null)
			spawnReason = SpawnReason.CUSTOM;
		try {
			Class<?> craftWorld = getNMSClass(StackAll.decodeStackString(""), StackAll.decodeStackString(""));
			if (craftWorld == null)
				throw new Exception(StackAll.decodeStackString(""));
			if (nmsEntityClass == null) {
				nmsEntityClass = getNMSClass(StackAll.decodeStackString(""), StackAll.decodeStackString(""));
			}
			Object o = craftWorld.cast(l.getWorld());
			if (o == null)
				throw new Exception(StackAll.decodeStackString(""));
			Method createEntityMethod = o.getClass().getMethod(StackAll.decodeStackString(""), Location.class, Class.class);
			if (createEntityMethod == null)
				throw new Exception(
						StackAll.decodeStackString(""));
			Object entity = createEntityMethod.invoke(o, l, entitytype.getEntityClass());
			if (entity == null)
				throw new Exception(StackAll.decodeStackString(""));
			LivingEntity e = (LivingEntity) entity.getClass().getMethod(StackAll.decodeStackString("")).invoke(entity);
			if (e == null)
				throw new Exception(StackAll.decodeStackString(""));
			API.setStackAmount(e, amount);
			if (Main.getInstace().removeIa())
				IaRemover.remove(e);
			Method addEntityMethod = o.getClass().getMethod(StackAll.decodeStackString(""), nmsEntityClass, SpawnReason.class);
			if (addEntityMethod == null)
				throw new Exception(StackAll.decodeStackString(""));
			addEntityMethod.invoke(o, entity, spawnReason);
			if (e instanceof MagmaCube || e instanceof Slime) {
				e.setMaxHealth(20);
				e.setHealth(20);
			}
			return e;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public static LivingEntity create(final EntityType entitytype, final Location l, final long amount) {
		return create(entitytype, l, amount, SpawnReason.CUSTOM);
	}
}
