// Stand-in for HeroSpawners' SpawnerSpawnStackEvent: a stacked spawner is about to spawn its entity.
package com.heroslender.herospawners.api.events;

import com.heroslender.herospawners.models.ISpawner;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class SpawnerSpawnStackEvent extends Event implements Cancellable {
	private final Entity entity;
	private final ISpawner spawner;

	public SpawnerSpawnStackEvent(Entity entity, ISpawner spawner) {
		this.entity = entity;
		this.spawner = spawner;
	}

	public Entity getEntity() { return entity; }
	public ISpawner getSpawner() { return spawner; }
}
