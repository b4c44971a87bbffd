// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

	public void register(ArgumentBuilder<S> command) { root.then(command); }
	/**
	 * Splits words on spaces, unlike Brigadier's StringReader parsing.
	 */
	public int execute(String input, S source) throws CommandSyntaxException { return root.execute(input.trim().split(" +"), source); }
}
