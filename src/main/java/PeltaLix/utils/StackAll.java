/*
 * Merges an entity into a nearby stack of the same type, with stack sizes kept in entity metadata
 * and written through API.setStackAmount. stackNear filters out bosses, named or excluded
 * entities, disabled worlds and types, and full stacks, then scans the configured radius for a
 * partner that already holds a stack amount. A merge removes the entity and returns true; with no
 * partner, an untagged entity becomes a stack of one.
 */
package PeltaLix.utils;

import PeltaLix.API;
import PeltaLix.Main;

import java.util.List;

import org.bukkit.entity.Ambient;
import org.bukkit.entity.Animals;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Slime;
import org.mineacademy.boss.api.BossAPI;

public class StackAll {
	public static boolean stackNear(Entity e) {
		if (e == null) {
			return false;
		}
		if (Main.getInstace().bossEnabled) {
			if (BossAPI.isBoss(e)) {
				return false;
			}
		}
		// An entity with a custom name but no stack metadata is skipped, as is any entity carrying
		// the second metadata key, whatever its name.
		if (!e.hasMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i")) && e.getCustomName() != null || e.hasMetadata(IaRemover.decodeIaString("_\031A"))) {
			return false;
		}
		if ((e.getType().isSpawnable() && e.getType().isAlive()) || e instanceof Creature || e instanceof Monster || e instanceof Animals || e instanceof Ambient) {
			if (Main.getInstace().disabledWorlds.contains(e.getWorld().getName())) {
				return false;
			}
			if (Main.getInstace().disabledEntityNames.contains(e.getType().getName().toLowerCase())) {
				return false;
			}
			if (e.hasMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i"))) {
				int amount = e.getMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i")).get(0).asInt();
				// A stackLimit of zero or less means no cap.
				if (Main.getInstace().stackLimit > 0 && amount >= Main.getInstace().stackLimit) {
					return false;
				}
			}
			List<Entity> nearby = e.getNearbyEntities(Main.getInstace().radiusX, Main.getInstace().radiusY, Main.getInstace().radiusZ);
			for (Entity near : nearby) {
				if (near == null || !near.isValid() || near.equals(e) || near == e) {
					continue;
				} else if (near.getType() != e.getType()) {
					continue;
				}
				if (Main.getInstace().bossEnabled) {
					if (BossAPI.isBoss(near)) {
						continue;
					}
				}
				// Only neighbours that already hold a stack amount can absorb; untagged neighbours
				// are passed over.
				if (near.hasMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i"))) {
					// A neighbour with the second key loses its stack amount and its name instead
					// of merging.
					if (near.hasMetadata(IaRemover.decodeIaString("_\031A"))) {
						near.removeMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i"), Main.getInstace());
						near.setCustomName("");
						continue;
					}
					int nearamount = near.getMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i")).get(0).asInt();
					if (Main.getInstace().stackLimit > 0 && nearamount >= Main.getInstace().stackLimit) {
						continue;
					}
					if (e.hasMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i"))) {
						int amount = e.getMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i")).get(0).asInt();
						// The smaller stack joins the larger: e of 3 and near of 5 give near 8 and
						// remove e, while e of 6 leaves near alone; an untagged e counts as 1.
						if (amount <= nearamount) {
							nearamount = nearamount + amount;
							if (e.isValid())
								e.remove();
						} else {
							continue;
						}
					} else {
						nearamount += 1;
						if (e.isValid())
							e.remove();
					}
					if (Main.getInstace().removeIa()) {
						IaRemover.remove(near);
					}
					// With a limit of 10, near of 8 and e of 5 give 13, so near is capped at 10
					// and, when overflowNewStack is set, a new mob holding the remaining 3 is
					// created at e's location.
					if (nearamount > Main.getInstace().stackLimit && Main.getInstace().stackLimit > 0) {
						API.setStackAmount(near, Main.getInstace().stackLimit);
						if (Main.getInstance().overflowNewStack) {
							API.createMob(e.getLocation(), near.getType(), nearamount - Main.getInstace().stackLimit);

						}
					} else {
						API.setStackAmount(near, nearamount);
					}

					// MagmaCube is tested first since in Bukkit it is a subtype of Slime; both
					// shrink to size 1, and an Enderman is set to 1 health.
					if (near instanceof MagmaCube) {
						((MagmaCube) near).setSize(1);
					} else if (near instanceof Slime) {
						((Slime) near).setSize(1);
					} if (near instanceof Enderman) {
						((Enderman) near).setHealth(1);
					}
					return true;
				}
			}
			if (Main.getInstace().removeIa()) {
				IaRemover.remove(e);
			}
			// With no partner found, an already tagged entity is left as it is; an untagged one is
			// shrunk like above and given an amount of 1, so later calls for other entities can
			// merge into it.
			if (e.hasMetadata(IaRemover.decodeIaString("A=\177$z9W&F.p*i"))) {
				return false;
			} if (e instanceof MagmaCube) {
				((MagmaCube) e).setSize(1);
			} else if (e instanceof Slime) {
				((Slime) e).setSize(1);
			} if (e instanceof Enderman) {
				((Enderman) e).setHealth(1);
			}

			API.setStackAmount(e, 1L);
		}

		return false;
	}

	// decodes a string with a key built from the calling class and method name
	public static String decodeStackString(String encodedString) {
		StackTraceElement[] stackTraceElement = new RuntimeException().getStackTrace();

		// Same key order as decodeIaString, class then method, but with different XOR constants,
		// so a string encoded for one decoder does not decode the same way in the other.
		StringBuffer sb = new StringBuffer(stackTraceElement[1].getClassName());
		sb.append(stackTraceElement[1].getMethodName());

		char[] result = new char[encodedString.length()];
		String keyString = sb.toString();
		int keyLen = keyString.length(), strLen = encodedString.length();

		int xorA = (3 ^ 5) << 3 ^ 2;
		int xorB = 1;
		int xorC = (5 << 4) ^ (1 << 1);

		// walks the string from its end, two characters per key character
		int i = strLen - 1, j = keyLen - 1;
		while (i >= 0) {
			result[i] = (char) (encodedString.charAt(i) ^ keyString.charAt(j) ^ xorC);
			i--;
			if (i < 0)
				break;
			result[i] = (char) (encodedString.charAt(i) ^ keyString.charAt(j) ^ xorB);
			i--;
			j--;
			if (j < 0)
				j = keyLen - 1;
		}

		return new String(result);
	}
}
