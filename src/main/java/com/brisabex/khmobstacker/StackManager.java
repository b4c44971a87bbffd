/*
 * Stores a stack count on each mob through the StackedMob cast and merges nearby mobs of one type
 * into a single mob. tick drives it: a dying stack splits off a new mob holding all but one of the
 * count; otherwise, every scanIntervalTicks, it absorbs stackable same-type neighbours within
 * mergeRadius, up to maxStackSize. Every count change goes through setStackSize, which refreshes
 * the name label.
 */
package com.brisabex.khmobstacker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

public final class StackManager {
	private StackManager() {}

	public static int getStackSize(Mob mob) {
		return ((StackedMob) mob).khmobstacker$getStackSize();
	}

	public static void setStackSize(Mob mob, int size) {
		((StackedMob) mob).khmobstacker$setStackSize(size);
		updateDisplay(mob);
	}

	/**
	 * Settings are reread from config on each call; a full id such as "minecraft:zombie" or a
	 * whole namespace can be excluded.
	 */
	public static boolean canStack(Mob mob) {
		KHMobStackerConfig config = KHMobStacker.config();
		var id = EntityType.getKey(mob.getType());
		return config.enabled && mob.isAlive() && !config.ignoredEntities.contains(id.toString())
				&& !config.ignoredNamespaces.contains(id.getNamespace());
	}

	// Only a "12x Zombie" label is cleared, so a name tag stays.
	public static void updateDisplay(Mob mob) {
		int size = getStackSize(mob);
		String type = mob.getType().getDescription().getString();
		// A stack of 12 zombies shows "12x Zombie"; a size of 1, or the option switched off, falls
		// through to the clearing branch.
		if (KHMobStacker.config().showStackName && size > 1) {
			mob.setCustomName(Component.literal(size + "x " + type));
			mob.setCustomNameVisible(true);
		} else if (mob.getCustomName() != null
				&& mob.getCustomName().getString().matches("\\d+x " + Pattern.quote(type))) {
			mob.setCustomName(null);
			mob.setCustomNameVisible(false);
		}
	}

	public static void tick(Mob mob) {
		if (!(mob.level() instanceof ServerLevel level)) {
			return;
		}
		KHMobStackerConfig config = KHMobStacker.config();
		int size = getStackSize(mob);
		if (mob.isDeadOrDying()) {
			// A dying mob ticks until removed, so it drops to 1 to release only once.
			if (size > 1 && config.releaseOneOnDeath) {
				// A dying stack of 5 leaves a new size-4 mob at its position.
				Entity created = mob.getType().create(level, EntitySpawnReason.TRIGGERED);
				if (created instanceof Mob rest) {
					rest.copyPosition(mob);
					setStackSize(rest, size - 1);
					level.addFreshEntity(rest);
				}
				setStackSize(mob, 1);
			}
			return;
		}
		// scanIntervalTicks must be positive, since % by zero throws ArithmeticException.
		if (mob.tickCount % config.scanIntervalTicks != 0 || size >= config.maxStackSize || !canStack(mob)) {
			return;
		}
		double radius = config.mergeRadius;
		List<Mob> nearby = new ArrayList<>();
		for (Entity entity : level.getAllEntities()) {
			if (entity instanceof Mob other && other != mob && other.getType() == mob.getType()
					&& other.distanceToSqr(mob) <= radius * radius && canStack(other)
					&& (!config.requireMatchingHealth || other.getHealth() == mob.getHealth())) {
				nearby.add(other);
			}
		}
		// With minStackSize 5, a size-1 mob and three size-1 neighbours total 4, so nothing
		// merges.
		if (size + nearby.stream().mapToInt(StackManager::getStackSize).sum() < config.minStackSize) {
			return;
		}
		for (Mob other : nearby) {
			int otherSize = getStackSize(other);
			// With size 8, max 10 and neighbours of 3 then 2, the 3 is skipped and stays alive,
			// and the 2 is absorbed to make 10.
			if (size + otherSize <= config.maxStackSize) {
				size += otherSize;
				other.discard();
			}
		}
		setStackSize(mob, size);
	}
}
