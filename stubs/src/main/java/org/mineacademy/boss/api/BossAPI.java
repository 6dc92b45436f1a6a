// Stand-in for the Boss API: the server console marks which mobs are bosses.
package org.mineacademy.boss.api;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Entity;

public class BossAPI {
	public static final Set<UUID> BOSSES = new HashSet<>();

	public static boolean isBoss(Entity entity) { return BOSSES.contains(entity.getUniqueId()); }
}
