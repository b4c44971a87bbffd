/*
 * Fabric entry point that loads the config into a shared static field, registers the commands each
 * time the command registration event fires, and logs the loaded limits. config() returns whatever
 * reloadConfig last stored, and it is null until onInitialize runs.
 */
package com.brisabex.khmobstacker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class KHMobStacker implements ModInitializer {
	public static final String MOD_ID = "khmobstacker";
	public static final Logger LOGGER = LoggerFactory.getLogger("KHMobStacker");

	private static KHMobStackerConfig config;

	public static KHMobStackerConfig config() {
		return config;
	}

	public static void reloadConfig() {
		config = KHMobStackerConfig.load();
	}

	@Override
	public void onInitialize() {
		reloadConfig();
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
				KHMobStackerCommands.register(dispatcher));
		LOGGER.info("KHMobStacker initialized (min stack {}, max stack {}, radius {})",
				config.minStackSize, config.maxStackSize, config.mergeRadius);
	}
}
