package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientTickEvents {
    public static final EndTickEvent END_CLIENT_TICK = new EndTickEvent();

    private static boolean registered;

    private ClientTickEvents() {
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }

    /**
     * The earlier name of EndTick, kept so both names can be used.
     */
    @FunctionalInterface
    public interface EndTickHandler extends EndTick {
    }

    public static final class EndTickEvent {
        public void register(EndTick handler) {
            if (!registered) {
                registered = true;
            }
            // Every call adds another listener. Registering the same handler twice makes it run
            // twice after each client tick.
            NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> handler.onEndTick(Minecraft.getInstance()));
        }
    }
}
