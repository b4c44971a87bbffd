// Stand-in for Minecraft's Mob and LivingEntity.
package net.minecraft.world.entity;

import net.minecraft.world.level.storage.*;

public class Mob extends Entity {
	/**
	 * Health starts fixed at 20 here, unlike Minecraft, which starts a mob at its max-health
	 * attribute.
	 */
	private float health = 20;

	public float getHealth() { return health; }
	public boolean isDeadOrDying() { return health <= 0; }
	@Override public boolean isAlive() { return super.isAlive() && !isDeadOrDying(); }
	@Override public void tick() { super.tick(); }
	@Override protected void addAdditionalSaveData(ValueOutput output) { output.values().setProperty("Health", "" + health); }
	@Override protected void readAdditionalSaveData(ValueInput input) { health = Float.parseFloat(input.values().getProperty("Health", "" + health)); }
}
