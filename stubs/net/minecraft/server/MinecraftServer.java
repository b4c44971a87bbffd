// Stand-in for Minecraft's server: one level, and a console.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import java.io.*;
import java.util.*;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.impl.Launch;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.storage.*;

public class MinecraftServer {
	private final ServerLevel overworld = new ServerLevel();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	public MinecraftServer() {
		CommandRegistrationCallback.EVENT.forEach(listener -> listener.register(dispatcher, null, null));
	}

	public static void main(String[] args) throws Exception {
		Launch.start();
		MinecraftServer server = new MinecraftServer();
		new BufferedReader(new InputStreamReader(System.in)).lines().map(server::run).forEach(System.out::println);
	}

	public ServerLevel overworld() { return overworld; }
	public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

	// Runs one console line and returns what it answered.
	public String run(String line) {
		String[] words = line.split(" ", 6);
		List<String> said = new ArrayList<>();
		try {
			switch (words[0]) {
				// Handled here, not by Brigadier: takes absolute coordinates and space-separated
				// key=value data instead of SNBT, and answers with the new UUID.
				case "summon" -> {
					Entity entity = EntityType.byString(words[1]).create(overworld, EntitySpawnReason.COMMAND);
					entity.setPos(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
					Properties data = new Properties();
					data.load(new StringReader(words.length > 5 ? words[5].replace(' ', '\n') : ""));
					entity.load(new ValueInput(data));
					overworld.addFreshEntity(entity);
					said.add("" + entity.getUUID());
				}
				case "tick" -> {
					for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
						overworld.tick();
					}
				}
				// Lists every entity with its saved data, unlike Minecraft's list of players.
				case "list" -> {
					for (Entity entity : overworld.getAllEntities()) {
						Properties data = new Properties();
						entity.saveWithoutId(new ValueOutput(data));
						said.add(entity.getUUID() + " " + EntityType.getKey(entity.getType()) + " " + data + (entity.getCustomName() == null ? "" : " " + entity.getCustomName().getString()));
					}
				}
				// A line starting with "player " runs at level 0; every other line runs at 4.
				default -> dispatcher.execute(line.replaceFirst("^player ", ""), new CommandSourceStack(this, new Permissions(words[0].equals("player") ? 0 : 4), said::add));
			}
		} catch (Exception exception) {
			said.add(exception.getMessage());
		}
		return String.join("\n", said);
	}
}
