// Stand-in for Minecraft's ValueInput.
package net.minecraft.world.level.storage;

import java.util.Properties;

public record ValueInput(Properties values) {
	/**
	 * Unlike Minecraft, non-numeric text throws here instead of giving the fallback.
	 */
	public int getIntOr(String key, int fallback) { return Integer.parseInt(values.getProperty(key, "" + fallback)); }
}
