// Stand-in for Mojang's brigadier CommandContext: written from this project's calls, not the real class.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

/** The source and input of one command run. */
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Command<S> command;

    public CommandContext(S source, String input, Command<S> command) {
        this.source = source;
        this.input = input;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public Command<S> getCommand() {
        return command;
    }
}
