// Stand-in for Bukkit's Action of a PlayerInteractEvent.
package org.bukkit.event.block;

public enum Action { RIGHT_CLICK_BLOCK, PHYSICAL }
