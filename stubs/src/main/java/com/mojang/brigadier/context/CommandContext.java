// Stand-in for Mojang's brigadier CommandContext: written from this project's calls, not the real class.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

/** The source and input of one command run. */
public class CommandContext<S> {
    private final S source;
    private final String input;

    public CommandContext(S source, String input, Command<S> command) {
        this.source = source;
        this.input = input;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }
}
