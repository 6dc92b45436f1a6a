/*
 * Holds one shared SkyDrop instance for the rest of the plugin; getSkyDrop returns null until
 * setSkyDrop has been called.
 */
package PeltaLix.hooks;

import com.skydhs.skydrop.api.SkyDrop;

public class SkyDrop_Hook {
	
	private static SkyDrop skyDrop = null;
	
	public static SkyDrop getSkyDrop() {
		return skyDrop;
	}
	
	public static void setSkyDrop() {
		skyDrop = new SkyDrop();
	}
	
}
