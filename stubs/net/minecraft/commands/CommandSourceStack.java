// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import java.util.function.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.Permissions;

public record CommandSourceStack(MinecraftServer getServer, Permissions permissions, Consumer<String> output) {
	/**
	 * Ignores broadcast, which in Minecraft also informs operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcast) { sendFailure(message.get()); }
	public void sendFailure(Component message) { output.accept(message.getString()); }
}
