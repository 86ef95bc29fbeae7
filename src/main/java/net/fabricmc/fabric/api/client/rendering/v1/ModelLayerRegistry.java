/*
 * Defers model layer registration. registerModelLayer stores a consumer that binds a location to
 * its provider, and onRegisterLayerDefinitions replays each stored consumer against the event in
 * insertion order. registerModelLayer itself never calls the provider, because the provider is
 * handed to the event as a supplier.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Layer definitions are queued until EntityRenderersEvent.RegisterLayerDefinitions fires.
 */
public final class ModelLayerRegistry {
    /**
     * Entries are never removed, so each firing replays all of them.
     */
    private static final List<Consumer<EntityRenderersEvent.RegisterLayerDefinitions>> PENDING = new ArrayList<>();

    private ModelLayerRegistry() {
    }

    @FunctionalInterface
    public interface TexturedLayerDefinitionProvider {
        LayerDefinition createLayerDefinition();
    }

    public static void registerModelLayer(ModelLayerLocation location, TexturedLayerDefinitionProvider provider) {
        PENDING.add(event -> event.registerLayerDefinition(location, provider::createLayerDefinition));
    }

    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        PENDING.forEach(consumer -> consumer.accept(event));
    }
}
