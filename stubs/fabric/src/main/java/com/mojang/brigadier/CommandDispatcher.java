// Stand-in for Brigadier's CommandDispatcher: the registered command trees, which parse a line and run its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Walks the tree word by word. A node whose requirement the source fails is not entered; a
     * literal that does not match passes to its siblings; an argument that does not parse is the
     * error reported when no sibling matches.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        Command<S> command = null;
        while (reader.canRead()) {
            int start = reader.getCursor();
            ArgumentBuilder<S, ?> match = null;
            CommandSyntaxException error = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                try {
                    if (child.parse(reader, arguments)) {
                        if (!reader.canRead() || reader.peek() == ' ') {
                            match = child;
                            break;
                        }
                        error = new CommandSyntaxException("Expected a space at position " + reader.getCursor());
                    }
                } catch (CommandSyntaxException e) {
                    error = error == null ? e : error;
                }
                reader.setCursor(start);
            }
            if (match == null) {
                throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            children = match.getChildren();
            command = match.getCommand();
            if (reader.canRead()) {
                reader.skip();
            }
        }
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, arguments));
    }
}
