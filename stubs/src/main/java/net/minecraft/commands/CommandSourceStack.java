// Stand-in for Minecraft's CommandSourceStack: written from this project's calls, not the real class.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** Who runs a command (an entity, or none for the client). */
public class CommandSourceStack {
    private final Entity entity;

    /** A source without an entity (client commands). */
    public CommandSourceStack() {
        this(null);
    }

    public CommandSourceStack(Entity entity) {
        this.entity = entity;
    }

    /** The server level of the running entity, or null. */
    public ServerLevel getLevel() {
        return entity != null && entity.level() instanceof ServerLevel level ? level : null;
    }
}
