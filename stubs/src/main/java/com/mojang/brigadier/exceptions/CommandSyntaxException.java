// Stand-in for Mojang's brigadier CommandSyntaxException: written from this project's calls, not the real class.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message, String input) {
        super(message + ": " + input);
    }
}
