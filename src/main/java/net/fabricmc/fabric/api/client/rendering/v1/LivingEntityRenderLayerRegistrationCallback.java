/*
 * Registration goes through EVENT's Registrar, which only appends to a list. Nothing runs until
 * onAddLayers is called with the event. A callback registered after a firing waits for the next
 * firing, while every earlier callback runs again on each firing.
 */
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Callbacks are kept and run for every living entity renderer each time
 * EntityRenderersEvent.AddLayers fires.
 */
@FunctionalInterface
public interface LivingEntityRenderLayerRegistrationCallback {
    /**
     * This registrar is shared, and onAddLayers reads its list. Callbacks run in the order they
     * were registered.
     */
    Registrar EVENT = new Registrar();

    void registerRenderLayers(EntityType<? extends LivingEntity> entityType,
                              LivingEntityRenderer<?, ?, ?> entityRenderer,
                              RegistrationHelper registrationHelper,
                              EntityRendererProvider.Context context);

    /**
     * Each callback is given a helper for the renderer being visited, and every register call adds
     * one layer to that renderer.
     */
    interface RegistrationHelper {
        void register(RenderLayer<?, ?> layer);
    }

    final class Registrar {
        private final List<LivingEntityRenderLayerRegistrationCallback> callbacks = new ArrayList<>();

        private Registrar() {
        }

        public void register(LivingEntityRenderLayerRegistrationCallback callback) {
            callbacks.add(callback);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // One callback is called once for each living renderer. It must check entityType itself,
        // or the layers it adds go onto every living entity.
        for (EntityType<?> type : event.getEntityTypes()) {
            Object renderer = event.getRenderer(type);
            // Only living entity renderers take layers; others are skipped.
            if (!(renderer instanceof LivingEntityRenderer<?, ?, ?> livingRenderer)) {
                continue;
            }
            // The layer's state and model types are the caller's to match; the cast is unchecked.
            RegistrationHelper helper = layer -> ((LivingEntityRenderer) livingRenderer).addLayer((RenderLayer) layer);
            for (LivingEntityRenderLayerRegistrationCallback callback : EVENT.callbacks) {
                // Every callback for every type gets the same event context.
                callback.registerRenderLayers((EntityType<? extends LivingEntity>) type, livingRenderer, helper, event.getContext());
            }
        }
    }
}
