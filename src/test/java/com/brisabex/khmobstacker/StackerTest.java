/*
 * After running the mod's entrypoints, summons six zombies at the origin, one at x=9, a hurt one
 * at the origin and a dead stack of 5, ticks 40 times, sends "khmobstacker stack" for the hurt one
 * with 99, and checks the listing and summary.
 */
package com.brisabex.khmobstacker;

import static org.junit.jupiter.api.Assertions.*;

import net.fabricmc.loader.impl.Launch;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

final class StackerTest {
	@Test
	void consoleSession() throws Exception {
		Launch.start();
		MinecraftServer server = new MinecraftServer();
		for (String x : "0 0 0 0 0 0 9".split(" ")) {
			server.run("summon zombie " + x + " 0 0");
		}
		String hurt = server.run("summon zombie 0 0 0 Health=15");
		server.run("summon zombie 50 0 0 Health=0 khmobstacker_stack_size=5");
		server.run("tick 40");
		server.run("khmobstacker stack " + hurt + " 99");
		assertTrue(server.run("list").contains("size=6, Health=20.0} 6x Zombie"));
		assertEquals("KHMobStacker: 3 stacks, 4 physical mobs, 75 represented mobs", server.run("khmobstacker"));
	}
}
