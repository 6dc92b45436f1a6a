// Stand-in for the NMS 1.8 R3 NBTTagCompound: named integers.
package net.minecraft.server.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
	private final Map<String, Integer> ints = new HashMap<>();

	public void setInt(String key, int value) { ints.put(key, value); }

	/**
	 * Only int tags are kept here. The NMS class holds every tag type.
	 */
	public int getInt(String key) { return ints.getOrDefault(key, 0); }
}
