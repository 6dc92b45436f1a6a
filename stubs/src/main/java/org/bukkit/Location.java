// Stand-in for Bukkit's Location: a world and a point in it.
package org.bukkit;

public class Location implements Cloneable {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public Chunk getChunk() { return world.getChunkAt(this); }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	@Override
	public Location clone() { return new Location(world, x, y, z); }

	/**
	 * Gives only x, y and z to one decimal, unlike Bukkit, which also prints world, pitch and yaw.
	 */
	@Override
	public String toString() { return String.format("%.1f %.1f %.1f", x, y, z); }
}
