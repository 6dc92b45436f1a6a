// Stand-in for Bukkit's MagmaCube: a magma cube.
package org.bukkit.entity;

public interface MagmaCube extends Slime {
}
