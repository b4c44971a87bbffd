// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class ServerLevel {
	private final List<Entity> entities = new ArrayList<>();

	public boolean addFreshEntity(Entity entity) { return entities.add(entity); }
	public Iterable<Entity> getAllEntities() { return entities; }

	public void tick() {
		List.copyOf(entities).stream().filter(entity -> !entity.isRemoved()).forEach(Entity::tick);
		// Dying mobs are dropped after one tick; Minecraft waits 20.
		entities.removeIf(entity -> !entity.isAlive());
	}
}
