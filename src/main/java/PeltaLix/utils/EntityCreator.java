/*
 * Spawns a living entity of a given type at a location through reflective calls on the server's
 * world object, storing its stack amount before the call that takes the spawn reason. getNMSClass
 * builds class names from a prefix, a server-derived segment cached in nmsVersion and a suffix,
 * and the entity class lookup is likewise cached on first use. Any failure is printed and becomes
 * a null return, so callers must check the result.
 */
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
			// Computed once from the running server's package name: one character is replaced, the
			// name is split, and the fourth segment plus an appended character becomes the piece
			// placed between prefix and class name.
			nmsVersion = Bukkit.getServer().getClass().getPackage().getName().replace(StackAll.decodeStackString("\017"), StackAll.decodeStackString("\015")).split(StackAll.decodeStackString("\015"))[3]
					+ StackAll.decodeStackString("\017");
		}
		return Class.forName(preName + nmsVersion + className);
	}

	public static LivingEntity create(final EntityType entitytype, final Location l, final long amount,
			SpawnReason spawnReason) {
		// An unloaded chunk or a null type returns null before any reflection; a null reason falls
		// back to CUSTOM, matching the three-argument overload.
		if (!l.getChunk().isLoaded())
			return null;
		if (entitytype == null)
			return null;
		if (spawnReason == null)
			spawnReason = SpawnReason.CUSTOM;
		try {
			Class<?> craftWorld = getNMSClass(StackAll.decodeStackString("O\026PNQ\000M\005T\007\016\001C\022F\020U\025X\036O\020\031"), StackAll.decodeStackString("0R\005Q\024d\032T\010S"));
			if (craftWorld == null)
				throw new Exception(StackAll.decodeStackString("R\034U\010S@]\032RN[\032N\006\0210R\005Q\024d\032T\010S"));
			if (nmsEntityClass == null) {
				nmsEntityClass = getNMSClass(StackAll.decodeStackString("Y\005G[K\007S\026C\020P\025TJD\005A\003C\026\031"), StackAll.decodeStackString("%]\001O\020N"));
			}
			Object o = craftWorld.cast(l.getWorld());
			if (o == null)
				throw new Exception(StackAll.decodeStackString("\026y\026\000\023X\022_\021\006\007NSN\015\0210R\005Q\024d\032T\010S"));
			Method createEntityMethod = o.getClass().getMethod(StackAll.decodeStackString("\001C\026A\020R%]\001O\020N"), Location.class, Class.class);
			if (createEntityMethod == null)
				throw new Exception(
						StackAll.decodeStackString("\007x\032P\021\006\006T\001\006\036B,uSc\026V\006G\"I\034Q\027\016\001C\026A\020R%]\001O\020N"));
			// The type's Bukkit entity class is passed along with the location; a type whose
			// entity is not living fails at the LivingEntity cast below and ends in the catch,
			// returning null.
			Object entity = createEntityMethod.invoke(o, l, entitytype.getEntityClass());
			if (entity == null)
				throw new Exception(StackAll.decodeStackString("H0t\022T\001r\016G\034R\027\035\024A\024TSN\013\027\005]\001O\020N"));
			LivingEntity e = (LivingEntity) entity.getClass().getMethod(StackAll.decodeStackString("Z\026T D\030K\015C%]\001O\020N")).invoke(entity);
			if (e == null)
				throw new Exception(StackAll.decodeStackString("\022C\014i7z\030I\020r\016G\034R\027\035\024A\024TSN\013\027\005]\001O\020N"));
			API.setStackAmount(e, amount);
			Method addEntityMethod = o.getClass().getMethod(StackAll.decodeStackString("A\000S%]\001O\020N"), nmsEntityClass, SpawnReason.class);
			if (addEntityMethod == null)
				throw new Exception(StackAll.decodeStackString("\177\032S\004_UH\027_bw\032N\000\027#A\024@\032j\034R\016U]A\000S%]\001O\020N"));
			addEntityMethod.invoke(o, entity, spawnReason);
			if (Main.getInstace().removeIa())
				IaRemover.remove(e);
			// Slimes and magma cubes get 20 maximum and current health whatever their size.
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
