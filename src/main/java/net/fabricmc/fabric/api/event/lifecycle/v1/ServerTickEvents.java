/*
 * Gives end-of-tick handlers a signature that takes only the server, by listening to NeoForge's
 * ServerTickEvent.Post and passing on its server. No list of handlers is kept, so a handler cannot
 * be removed through this class.
 */
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class ServerTickEvents {
    public static final EndTickEvent END_SERVER_TICK = new EndTickEvent();

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }

    public static final class EndTickEvent {
        public void register(EndTick handler) {
            // Runs on NeoForge's ServerTickEvent.Post, after the levels ticked. Each register
            // call adds a separate listener.
            NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> handler.onEndTick(event.getServer()));
        }
    }
}
