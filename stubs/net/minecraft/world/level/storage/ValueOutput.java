// Stand-in for Minecraft's ValueOutput.
package net.minecraft.world.level.storage;

import java.util.Properties;

public record ValueOutput(Properties values) {
	public void putInt(String key, int value) { values.setProperty(key, "" + value); }
	public void discard(String key) { values.remove(key); }
}
