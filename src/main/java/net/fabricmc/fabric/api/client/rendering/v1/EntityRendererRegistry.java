/*
 * Queues entity renderer registrations in a static list and applies them, in order, when
 * NeoForge's RegisterRenderers event is delivered.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public final class EntityRendererRegistry {
    private static final List<Consumer<EntityRenderersEvent.RegisterRenderers>> PENDING = new ArrayList<>();

    private EntityRendererRegistry() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PENDING.add(event -> event.registerEntityRenderer(type, provider));
    }

    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Entries are never removed. A renderer registered after this runs is applied only if the
        // event is delivered again.
        PENDING.forEach(consumer -> consumer.accept(event));
    }
}
