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

/**
 * The class NeoForge constructs. It runs the common initializer, on the client also the client
 * initializers, and hands what the Fabric shim collected to NeoForge's registration events.
 */
@Mod(Happy_Ghast.MOD_ID)
public final class HappyGhastMod {
    public HappyGhastMod(IEventBus modBus, Dist dist) {
        new Happy_Ghast().onInitialize();
        modBus.addListener(RegisterPayloadHandlersEvent.class, FabricNetworkingBootstrap::onRegisterPayloadHandlers);

        if (dist == Dist.CLIENT) {
            new ModClient().onInitializeClient();
            new ClientReceiver().onInitializeClient();
            new ClientReceiverHandbook().onInitializeClient();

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
}
