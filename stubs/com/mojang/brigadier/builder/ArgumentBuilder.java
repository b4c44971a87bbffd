// Stand-in for Brigadier's builders, nodes and Command; a literal has no type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

public final class ArgumentBuilder<S> {
	private final String name;
	private final ArgumentType<?> type;
	private final List<ArgumentBuilder<S>> children = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;

	public interface Command<S> {
		int run(CommandContext<S> context) throws CommandSyntaxException;
	}

	public ArgumentBuilder(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
		children.add(child);
		return this;
	}

	public ArgumentBuilder<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public ArgumentBuilder<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}

	public int execute(String[] words, S source) throws CommandSyntaxException {
		CommandSyntaxException unknown = new CommandSyntaxException("Unknown or incomplete command");
		ArgumentBuilder<S> node = this;
		Map<String, Object> arguments = new HashMap<>();
		for (String word : words) {
			// Takes the first child in registration order, and an argument child matches any word;
			// Brigadier prefers a matching literal and tries other branches when a parse fails.
			node = node.children.stream().filter(child -> child.requirement.test(source) && (child.type != null || child.name.equals(word)))
					.findFirst().orElseThrow(() -> unknown);
			arguments.put(node.name, node.type == null ? word : node.type.parse(word));
		}
		if (node.command == null) {
			throw unknown;
		}
		return node.command.run(new CommandContext<>(source, arguments));
	}
}
