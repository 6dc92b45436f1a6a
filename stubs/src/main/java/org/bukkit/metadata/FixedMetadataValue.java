// Stand-in for Bukkit's FixedMetadataValue: a value a plug-in attaches to an entity.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
	private final Plugin owner;
	private final Object value;

	public FixedMetadataValue(Plugin owner, Object value) {
		this.owner = owner;
		this.value = value;
	}

	public Object value() { return value; }
	public int asInt() { return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value)); }
	public Plugin getOwningPlugin() { return owner; }
}
