package com.brisabex.khmobstacker;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import java.nio.file.*;
import java.util.*;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.storage.*;
import org.junit.jupiter.api.*;

final class StackerTest {
	private static final Path CONFIG = Path.of("config/khmobstacker.json");
	private final MinecraftServer server = new MinecraftServer();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	@BeforeAll
	static void load() throws Exception {
		Launch.start();
	}

	@BeforeEach
	void register() throws Exception {
		CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(dispatcher, null, null));
		config("{}");
	}

	private void config(String json) throws Exception {
		Files.writeString(CONFIG, json);
		run("khmobstacker reload");
	}

	private String run(String command) {
		List<String> said = new ArrayList<>();
		try {
			dispatcher.execute(command.replace("player ", ""), new CommandSourceStack(server, new Permissions(command.startsWith("player") ? 0 : 4), said::add));
		} catch (Exception exception) {
			said.add(exception.getMessage());
		}
		return String.join("\n", said);
	}

	private Mob spawn(double x) {
		Mob mob = (Mob) EntityType.byString("zombie").create(server.overworld(), EntitySpawnReason.COMMAND);
		mob.setPos(x, 0, 0);
		server.overworld().addFreshEntity(mob);
		return mob;
	}

	private String tick(int ticks) {
		for (int tick = 0; tick < ticks; tick++) {
			server.overworld().tick();
		}
		return run("khmobstacker");
	}

	@Test
	void configIsWrittenCorrectedSetAsideAndReloaded() throws Exception {
		config("{\"minStackSize\": 100, \"maxStackSize\": 50, \"ignoredEntities\": null}");
		assertEquals("KHMobStacker settings: min 50, max 50, radius 6.0", run("mobstack"));
		assertTrue(Files.readString(CONFIG).contains("\"minStackSize\": 50") && Files.readString(CONFIG).contains("\"ignoredEntities\": []"));
		config("{not json");
		assertEquals("{not json", Files.readString(Path.of(CONFIG + ".broken")));
	}

	@Test
	void commandsCountSetAndRefuse() {
		run("khmobstacker stack " + spawn(20).getUUID() + " 5");
		assertEquals("Set mob stack size to 64", run("khmobstacker stack " + spawn(0).getUUID() + " 99"));
		assertEquals("KHMobStacker: 2 stacks, 2 physical mobs, 69 represented mobs", run("khmobstacker status"));
		assertEquals("Unknown or incomplete command", run("player mobstack"));
		assertEquals("Maximum stack size set to 50", run("mobstack max 50"));
	}

	@Test
	void nearbyStacksMergeAreLabelledSavedAndReleasedOnDeath() {
		Mob zombie = spawn(0);
		for (int i = 0; i < 5; i++) {
			spawn(0);
		}
		spawn(0).setHealth(15);
		spawn(9);
		assertTrue(tick(39).contains(" 0 stacks"));
		assertEquals("KHMobStacker: 1 stacks, 3 physical mobs, 8 represented mobs", tick(1));
		Properties saved = new Properties();
		zombie.saveWithoutId(new ValueOutput(saved));
		Mob loaded = spawn(50);
		loaded.load(new ValueInput(saved));
		assertEquals("{khmobstacker_stack_size=6}6x Zombie", saved + loaded.getCustomName().getString());
		zombie.setHealth(0);
		assertEquals("KHMobStacker: 2 stacks, 4 physical mobs, 13 represented mobs", tick(1));
	}
}
