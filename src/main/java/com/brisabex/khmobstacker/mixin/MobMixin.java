/*
 * Adds a per-mob stack count, starting at 1, to every Mob and exposes it through StackedMob.
 * Counts above 1 are written to the entity's save data and read back on load. At the end of each
 * mob tick, the mob is handed to StackManager.
 */
package com.brisabex.khmobstacker.mixin;

import com.brisabex.khmobstacker.StackManager;
import com.brisabex.khmobstacker.StackedMob;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobMixin implements StackedMob {
	@Unique private int khmobstacker$stackSize = 1;

	@Override
	public int khmobstacker$getStackSize() {
		return this.khmobstacker$stackSize;
	}

	@Override
	public void khmobstacker$setStackSize(int size) {
		// Zero or negative sizes are stored as 1, so a mob always represents at least itself.
		this.khmobstacker$stackSize = Math.max(1, size);
	}

	// Only stacks larger than one are persisted; single mobs drop the tag
	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void khmobstacker$writeStack(ValueOutput output, CallbackInfo callbackInfo) {
		if (this.khmobstacker$stackSize > 1) {
			output.putInt("khmobstacker_stack_size", this.khmobstacker$stackSize);
		} else {
			output.discard("khmobstacker_stack_size");
		}
	}

	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void khmobstacker$readStack(ValueInput input, CallbackInfo callbackInfo) {
		// A missing key reads as 1, and a saved 0 or negative value is raised to 1.
		this.khmobstacker$stackSize = Math.max(1, input.getIntOr("khmobstacker_stack_size", 1));
		StackManager.updateDisplay((Mob) (Object) this);
	}

	@Inject(method = "tick", at = @At("TAIL"))
	private void khmobstacker$tick(CallbackInfo callbackInfo) {
		StackManager.tick((Mob) (Object) this);
	}
}
