/*
 * Accessors that MobMixin adds to every Mob for its stack size.
 */
package com.brisabex.khmobstacker;

public interface StackedMob {
	int khmobstacker$getStackSize();

	void khmobstacker$setStackSize(int size);
}
