// Stand-in for Minecraft's CommandSourceStack: written from this project's calls, not the real class.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command (an entity, or none for the client); feedback sent to it is recorded. */
public class CommandSourceStack {
    private final Entity entity;
    private final List<Component> feedback = new ArrayList<>();

    /** A source without an entity (client commands). */
    public CommandSourceStack() {
        this(null);
    }

    public CommandSourceStack(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    /** The server player running the command, or null. */
    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** The server level of the running entity, or null. */
    public ServerLevel getLevel() {
        return entity != null && entity.level() instanceof ServerLevel level ? level : null;
    }

    public void sendSystemMessage(Component message) {
        feedback.add(message);
    }

    public List<Component> getFeedback() {
        return Collections.unmodifiableList(feedback);
    }
}
