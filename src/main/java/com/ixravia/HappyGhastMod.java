package com.ixravia;

import com.ixravia.screen.ClientReceiver;
import com.ixravia.screen.ClientReceiverHandbook;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.FabricNetworkingBootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The class NeoForge constructs. At the first RegisterEvent (the game's registries take new
 * entries only while it is posted) it runs the common initializer, on the client also the client
 * initializers, and it hands what the Fabric shim collected to NeoForge's registration events.
 */
@Mod(Happy_Ghast.MOD_ID)
public final class HappyGhastMod {
    private boolean initialized;

    public HappyGhastMod(IEventBus modBus, Dist dist) {
        // RegisterEvent is posted once per registry; the initializers run once, at the first.
        modBus.addListener(RegisterEvent.class, event -> {
            if (!initialized) {
                initialized = true;
                initialize(dist);
            }
        });
        modBus.addListener(RegisterPayloadHandlersEvent.class, FabricNetworkingBootstrap::onRegisterPayloadHandlers);

        if (dist == Dist.CLIENT) {
            modBus.addListener(EntityRenderersEvent.RegisterRenderers.class, EntityRendererRegistry::onRegisterRenderers);
            modBus.addListener(EntityRenderersEvent.RegisterLayerDefinitions.class, ModelLayerRegistry::onRegisterLayerDefinitions);
            modBus.addListener(EntityRenderersEvent.AddLayers.class, LivingEntityRenderLayerRegistrationCallback::onAddLayers);
            modBus.addListener(RegisterParticleProvidersEvent.class, ParticleProviderRegistry::onRegisterParticleProviders);
            modBus.addListener(RegisterKeyMappingsEvent.class, KeyMappingHelper::onRegisterKeyMappings);
            modBus.addListener(RegisterGuiLayersEvent.class, HudElementRegistry::onRegisterGuiLayers);
            // Client commands are registered on the game bus, not the mod bus.
            NeoForge.EVENT_BUS.addListener(RegisterClientCommandsEvent.class, ClientCommandRegistrationCallback::onRegisterClientCommands);
        }
    }

    private static void initialize(Dist dist) {
        new Happy_Ghast().onInitialize();
        if (dist == Dist.CLIENT) {
            new ModClient().onInitializeClient();
            new ClientReceiver().onInitializeClient();
            new ClientReceiverHandbook().onInitializeClient();
        }
    }
}
