/*
 * Builds two operator-only Brigadier command trees. khmobstacker reports totals, reloads the
 * config and forces a mob's stack size. mobstack shows and edits the minimum, the maximum and the
 * radius. Every handler fetches the config through KHMobStacker.config() when it runs, so the
 * setters change that shared object in place and write it with save(), while reload swaps in a new
 * one. A handler's integer return becomes the command result, and a refused request returns 0.
 */
package com.brisabex.khmobstacker;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

final class KHMobStackerCommands {
	private KHMobStackerCommands() {}

	static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// Running khmobstacker with no subcommand does the same as status, and stack only runs
		// once both target and count (1 to 1,000,000) are given.
		dispatcher.register(Commands.literal("khmobstacker")
				.requires(KHMobStackerCommands::isOperator)
				.executes(KHMobStackerCommands::status)
				.then(Commands.literal("status").executes(KHMobStackerCommands::status))
				.then(Commands.literal("reload").executes(KHMobStackerCommands::reload))
				.then(Commands.literal("stack")
						.then(Commands.argument("target", EntityArgument.entity())
								.then(Commands.argument("count", IntegerArgumentType.integer(1, 1_000_000))
										.executes(KHMobStackerCommands::setStack)))));

		// These size and radius ranges equal the bounds that sanitize clamps to, so values these
		// commands accept survive the next load unchanged.
		dispatcher.register(Commands.literal("mobstack")
				.requires(KHMobStackerCommands::isOperator)
				.executes(KHMobStackerCommands::settings)
				.then(Commands.literal("min")
						.then(Commands.argument("size", IntegerArgumentType.integer(2, 1_000_000))
								.executes(KHMobStackerCommands::setMinimum)))
				.then(Commands.literal("max")
						.then(Commands.argument("size", IntegerArgumentType.integer(2, 1_000_000))
								.executes(KHMobStackerCommands::setMaximum)))
				.then(Commands.literal("radius")
						.then(Commands.argument("blocks", DoubleArgumentType.doubleArg(0.5, 64.0))
								.executes(KHMobStackerCommands::setRadius))));
	}

	private static boolean isOperator(CommandSourceStack source) {
		// Both roots use this check, so players without gamemaster-level permission cannot run any
		// branch of either tree.
		return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
	}

	private static int status(CommandContext<CommandSourceStack> context) {
		int physicalMobs = 0;
		// A long, because stack sizes of up to 1,000,000 each can sum past the int range.
		long representedMobs = 0L;
		int stacks = 0;
		for (ServerLevel level : context.getSource().getServer().getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				// Each mob counts once as physical and adds its stack size to the represented
				// total, but only sizes above 1 count as stacks; mobs of sizes 1 and 5 give 1
				// stack, 2 physical and 6 represented.
				if (entity instanceof Mob mob) {
					int size = StackManager.getStackSize(mob);
					physicalMobs++;
					representedMobs += size;
					if (size > 1) {
						stacks++;
					}
				}
			}
		}
		// Copies into effectively final locals so the message lambda can capture them.
		int finalPhysicalMobs = physicalMobs;
		long finalRepresentedMobs = representedMobs;
		int finalStacks = stacks;
		// False keeps this report from being broadcast to other operators, unlike the change
		// commands.
		context.getSource().sendSuccess(() -> Component.literal(
				"KHMobStacker: " + finalStacks + " stacks, " + finalPhysicalMobs
						+ " physical mobs, " + finalRepresentedMobs + " represented mobs"), false);
		return stacks;
	}

	private static int reload(CommandContext<CommandSourceStack> context) {
		KHMobStacker.reloadConfig();
		context.getSource().sendSuccess(() -> Component.literal("KHMobStacker configuration reloaded"), true);
		return 1;
	}

	private static int settings(CommandContext<CommandSourceStack> context) {
		KHMobStackerConfig config = KHMobStacker.config();
		context.getSource().sendSuccess(() -> Component.literal(
				"KHMobStacker settings: min " + config.minStackSize
						+ ", max " + config.maxStackSize
						+ ", radius " + config.mergeRadius), false);
		return 1;
	}

	private static int setMinimum(CommandContext<CommandSourceStack> context) {
		KHMobStackerConfig config = KHMobStacker.config();
		int requested = IntegerArgumentType.getInteger(context, "size");
		// A minimum equal to the maximum is accepted; with max 64, a request of 65 is refused and
		// nothing changes.
		if (requested > config.maxStackSize) {
			context.getSource().sendFailure(Component.literal(
					"Minimum stack size cannot exceed the maximum of " + config.maxStackSize));
			return 0;
		}
		config.minStackSize = requested;
		config.save();
		context.getSource().sendSuccess(() -> Component.literal("Minimum stack size set to " + requested), true);
		return requested;
	}

	private static int setMaximum(CommandContext<CommandSourceStack> context) {
		KHMobStackerConfig config = KHMobStacker.config();
		int requested = IntegerArgumentType.getInteger(context, "size");
		// This mirrors the minimum check: with min 6, a maximum of 5 is refused and 6 is accepted.
		if (requested < config.minStackSize) {
			context.getSource().sendFailure(Component.literal(
					"Maximum stack size cannot be below the minimum of " + config.minStackSize));
			return 0;
		}
		config.maxStackSize = requested;
		config.save();
		context.getSource().sendSuccess(() -> Component.literal("Maximum stack size set to " + requested), true);
		return requested;
	}

	private static int setRadius(CommandContext<CommandSourceStack> context) {
		KHMobStackerConfig config = KHMobStacker.config();
		double requested = DoubleArgumentType.getDouble(context, "blocks");
		config.mergeRadius = requested;
		config.save();
		context.getSource().sendSuccess(() -> Component.literal("Stacking radius set to " + requested + " blocks"), true);
		// The result is the radius rounded to a whole number, so 6.5 gives 7 and 0.5 gives 1.
		return (int) Math.round(requested);
	}

	private static int setStack(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Entity target = EntityArgument.getEntity(context, "target");
		if (!(target instanceof Mob mob)) {
			context.getSource().sendFailure(Component.literal("The target must be a mob"));
			return 0;
		}
		if (!StackManager.canStack(mob)) {
			context.getSource().sendFailure(Component.literal("That mob is excluded or cannot currently stack"));
			return 0;
		}
		// Only the maximum is applied here, so a count below the configured minimum, such as 3
		// with min 6, is set as given.
		int requested = IntegerArgumentType.getInteger(context, "count");
		// Requests above the configured maximum are capped rather than rejected
		int count = Math.min(requested, KHMobStacker.config().maxStackSize);
		// With max 64, a requested 100 is set and reported as 64.
		StackManager.setStackSize(mob, count);
		context.getSource().sendSuccess(() -> Component.literal("Set mob stack size to " + count), true);
		return count;
	}
}
