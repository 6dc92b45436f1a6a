// Stand-in for HeroSpawners' ISpawner: a stacked spawner.
package com.heroslender.herospawners.models;

public interface ISpawner {
	int getAmount();
}
