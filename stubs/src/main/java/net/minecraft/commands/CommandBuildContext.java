// Stand-in for Minecraft's CommandBuildContext: written from this project's calls, not the real class.
package net.minecraft.commands;

/** Gives command arguments access to the registries; the stand-in's commands need none. */
public interface CommandBuildContext {
    CommandBuildContext EMPTY = new CommandBuildContext() {
    };
}
