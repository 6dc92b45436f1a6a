/*
 * Replaces stacked spawns reported by HeroSpawners. Each SpawnerSpawnStackEvent is cancelled, and
 * when the event has a spawner, the spawned entity's location and type and the spawner's amount
 * are handed to API.createMob instead.
 */
package PeltaLix.hooks;

import PeltaLix.API;

import com.heroslender.herospawners.api.events.SpawnerSpawnStackEvent;
import com.heroslender.herospawners.models.ISpawner;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class HeroSpawners_Hook implements Listener {

	@EventHandler
	private void onSpawnStack(SpawnerSpawnStackEvent e) {
		e.setCancelled(true);

		ISpawner spawner = e.getSpawner();
		if (spawner == null) {
			return;
		}

		API.createMob(e.getEntity().getLocation(), e.getEntity().getType(), spawner.getAmount());
	}
}
