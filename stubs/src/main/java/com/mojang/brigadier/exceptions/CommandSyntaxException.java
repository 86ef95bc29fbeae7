// Stand-in for Mojang's brigadier CommandSyntaxException: written from this project's calls, not the real class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;

    public CommandSyntaxException(String message, String input) {
        super(message + ": " + input);
        this.input = input;
    }

    public String getInput() {
        return input;
    }
}
