package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

/**
 * HUD elements are queued until RegisterGuiLayersEvent fires, then added above all other layers
 * in the order they were added here.
 */
public final class HudElementRegistry {
    private static final List<Consumer<RegisterGuiLayersEvent>> PENDING = new ArrayList<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        PENDING.add(event -> event.registerAboveAll(id, element::render));
    }

    public static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        PENDING.forEach(consumer -> consumer.accept(event));
    }
}
