/*
 * Holds the mod's settings as public fields that Gson maps to and from khmobstacker.json in the
 * Fabric config directory. load() starts from the field defaults and takes the parsed file when
 * there is one. It moves an unreadable file aside, then clamps the values and writes them back, so
 * after each load the file matches the sanitized settings. Commands change the fields directly and
 * persist them with save().
 */
package com.brisabex.khmobstacker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class KHMobStackerConfig {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("khmobstacker.json");

	public boolean enabled = true;
	public int minStackSize = 6;
	public int maxStackSize = 64;
	public double mergeRadius = 6.0D;
	public int scanIntervalTicks = 40;
	public boolean releaseOneOnDeath = true;
	public boolean showStackName = true;
	public boolean requireMatchingHealth = true;
	public List<String> ignoredEntities = new ArrayList<>(List.of(
			"minecraft:ender_dragon",
			"minecraft:wither",
			"minecraft:warden"));
	public List<String> ignoredNamespaces = new ArrayList<>();

	public static KHMobStackerConfig load() {
		KHMobStackerConfig config = new KHMobStackerConfig();
		if (Files.exists(PATH)) {
			try (Reader reader = Files.newBufferedReader(PATH)) {
				KHMobStackerConfig loaded = GSON.fromJson(reader, KHMobStackerConfig.class);
				// Gson returns null for an empty file, and in that case the defaults stay.
				if (loaded != null) {
					config = loaded;
				}
			} catch (Exception exception) {
				backupBrokenConfig();
				KHMobStacker.LOGGER.error("Could not read {}; defaults will be used", PATH, exception);
			}
		}
		config.sanitize();
		config.save();
		return config;
	}

	public void save() {
		try {
			Files.createDirectories(PATH.getParent());
			try (Writer writer = Files.newBufferedWriter(PATH)) {
				GSON.toJson(this, writer);
			}
		} catch (IOException exception) {
			// Failures are only logged.
			KHMobStacker.LOGGER.error("Could not save {}", PATH, exception);
		}
	}

	private void sanitize() {
		// The maximum is clamped first because it bounds the minimum: min 100 with max 50 ends
		// with both at 50.
		maxStackSize = Math.clamp(maxStackSize, 2, 1_000_000);
		minStackSize = Math.clamp(minStackSize, 2, maxStackSize);
		mergeRadius = Math.clamp(mergeRadius, 0.5D, 64.0D);
		scanIntervalTicks = Math.clamp(scanIntervalTicks, 5, 1200);
		// An explicit null in the JSON would otherwise leave these lists null.
		if (ignoredEntities == null) {
			ignoredEntities = new ArrayList<>();
		}
		if (ignoredNamespaces == null) {
			ignoredNamespaces = new ArrayList<>();
		}
	}

	// Keeps an unreadable config file aside so the defaults written afterwards don't destroy it
	private static void backupBrokenConfig() {
		try {
			// This overwrites any earlier broken copy, and a failed move is ignored so that load
			// continues with the defaults.
			Files.move(PATH, PATH.resolveSibling("khmobstacker.json.broken"), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException ignored) {
		}
	}
}
