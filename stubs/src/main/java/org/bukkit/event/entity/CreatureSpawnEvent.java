// Stand-in for Bukkit's CreatureSpawnEvent: a living entity is about to be added to its world.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
	public enum SpawnReason { NATURAL, SPAWNER, CUSTOM, BUILD_SNOWMAN, BUILD_IRONGOLEM, BUILD_WITHER }

	private final SpawnReason reason;

	public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
		super(entity);
		this.reason = reason;
	}

	@Override
	public LivingEntity getEntity() { return (LivingEntity) entity; }
	public SpawnReason getSpawnReason() { return reason; }
}
