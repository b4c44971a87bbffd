// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.*;

public class Entity {
	public int tickCount;
	EntityType<?> type;
	ServerLevel level;
	private final UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private boolean removed;
	private Component customName;

	public ServerLevel level() { return level; }
	public EntityType<?> getType() { return type; }
	public UUID getUUID() { return uuid; }
	public boolean isAlive() { return !removed; }
	public boolean isRemoved() { return removed; }
	public void discard() { removed = true; }
	public void tick() { tickCount++; }
	public Component getCustomName() { return customName; }
	public void setCustomName(Component name) { customName = name; }
	/**
	 * Discards the flag; Minecraft stores and syncs it.
	 */
	public void setCustomNameVisible(boolean visible) {}
	public void copyPosition(Entity other) { setPos(other.x, other.y, other.z); }
	public double distanceToSqr(Entity other) { return Math.pow(x - other.x, 2) + Math.pow(y - other.y, 2) + Math.pow(z - other.z, 2); }

	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Saves only subclass data, not the position, UUID or name that Minecraft saves.
	 */
	public void saveWithoutId(ValueOutput output) { addAdditionalSaveData(output); }
	public void load(ValueInput input) { readAdditionalSaveData(input); }
	protected void addAdditionalSaveData(ValueOutput output) {}
	protected void readAdditionalSaveData(ValueInput input) {}
}
