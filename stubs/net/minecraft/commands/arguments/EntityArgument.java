// Stand-in for Minecraft's EntityArgument: takes an entity's UUID.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.UUID;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.Entity;

public final class EntityArgument {
	public static ArgumentType<UUID> entity() { return UUID::fromString; }

	public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		// Searches only the overworld, unlike Minecraft's selectors.
		for (Entity entity : context.getSource().getServer().overworld().getAllEntities()) {
			if (entity.getUUID().equals(context.getArgument(name, UUID.class))) {
				return entity;
			}
		}
		throw new CommandSyntaxException("No entity was found");
	}
}
