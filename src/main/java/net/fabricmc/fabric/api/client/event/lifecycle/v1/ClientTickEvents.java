/*
 * Maps a Fabric-style end-of-client-tick callback onto NeoForge. Each register call adds its own
 * ClientTickEvent.Post listener, which passes the current Minecraft instance to the handler.
 */
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientTickEvents {
    public static final EndTick END_CLIENT_TICK = new EndTick();

    private static boolean registered;

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTickHandler {
        void onEndTick(Minecraft client);
    }

    public static final class EndTick {
        public void register(EndTickHandler handler) {
            if (!registered) {
                registered = true;
            }
            // No duplicate check is made: registering the same handler twice runs it twice every
            // tick.
            NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> handler.onEndTick(Minecraft.getInstance()));
        }
    }
}
