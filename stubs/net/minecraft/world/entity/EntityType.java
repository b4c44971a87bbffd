// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public final class EntityType<T extends Entity> {
	private static final Map<String, EntityType<?>> BY_ID = new HashMap<>();
	private final Key key;
	private final Supplier<T> factory;

	public record Key(String getNamespace, String getPath) {
		@Override
		public String toString() { return getNamespace + ":" + getPath; }
	}

	static {
		new EntityType<>("zombie", Mob::new);
		new EntityType<>("skeleton", Mob::new);
		new EntityType<>("warden", Mob::new);
		new EntityType<>("item", Entity::new);
	}

	private EntityType(String path, Supplier<T> factory) {
		key = new Key("minecraft", path);
		this.factory = factory;
		BY_ID.put(path, this);
	}

	public static Key getKey(EntityType<?> type) { return type.key; }
	/**
	 * Returns null for unknown ids; Minecraft's returns an Optional.
	 */
	public static EntityType<?> byString(String id) { return BY_ID.get(id); }
	/**
	 * Capitalises the path, giving "Zombie"; Minecraft returns a translatable name.
	 */
	public Component getDescription() { return Component.literal(key.getPath.substring(0, 1).toUpperCase() + key.getPath.substring(1)); }

	public T create(ServerLevel level, EntitySpawnReason reason) {
		T entity = factory.get();
		entity.type = this;
		entity.level = level;
		return entity;
	}
}
