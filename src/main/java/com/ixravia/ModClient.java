/*
 * Client-only startup: binds the mod's two menu types to their screen classes and starts the
 * client hooks and networking of several features. It registers two model layers and adds a render
 * layer to the happy ghast that uses both models. It then gives every listed mod entity a
 * thrown-item renderer and gives the bell flower particle a snowflake particle provider. The model
 * layers are registered before the render-layer callback bakes them. The particle type itself
 * comes from the common initializer's static field.
 */
package com.ixravia;

import com.ixravia.client.AutopilotClient;
import com.ixravia.client.AutopilotDriverLayer;
import com.ixravia.client.AutopilotDriverModel;
import com.ixravia.client.DriedGhastShopClientHooks;
import com.ixravia.client.ExplorerClient;
import com.ixravia.client.ExplorerPilotModel;
import com.ixravia.client.GuardianBeamClient;
import com.ixravia.client.TrophyClientCommand;
import com.ixravia.entities.ModEntities;
import com.ixravia.screen.BellFlowerScreen;
import com.ixravia.screen.DriedGhastShopScreen;
import com.ixravia.screen.ModMenuTypes;
import com.ixravia.screen.UpgradeWorkbenchScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityRenderLayerRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.animal.ghast.HappyGhastModel;
import net.minecraft.client.particle.SnowflakeParticle;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.world.entity.EntityTypes;

public class ModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // When a menu of this type opens on the client, an UpgradeWorkbenchScreen is built through
        // this constructor reference. The next line does the same for the dried ghast shop menu.
        MenuScreens.register(ModMenuTypes.UPGRADE_WORKBENCH_MENU, UpgradeWorkbenchScreen::new);
        MenuScreens.register(ModMenuTypes.DRIED_GHAST_SHOP_MENU, DriedGhastShopScreen::new);
        DriedGhastShopClientHooks.register();

        // Feature client hooks. BellFlowerScreen sets up its client networking here instead of
        // being bound to a menu type like the two screens above.
        GuardianBeamClient.register();
        TrophyClientCommand.register();
        AutopilotClient.register();
        ExplorerClient.register();
        BellFlowerScreen.registerClientNetworking();

        // These lines register factories for the two layer definitions. context.bakeLayer in the
        // callback below looks the definitions up by the same LAYER keys, so removing either line
        // breaks building those models.
        ModelLayerRegistry.registerModelLayer(AutopilotDriverModel.LAYER, AutopilotDriverModel::createLayer);
        ModelLayerRegistry.registerModelLayer(ExplorerPilotModel.LAYER, ExplorerPilotModel::createLayer);

        // The callback fires for each living-entity renderer as it is built. The entity type check
        // limits the extra layer to happy ghasts, so each happy ghast renderer gets one
        // AutopilotDriverLayer holding newly baked driver and explorer pilot models.
        LivingEntityRenderLayerRegistrationCallback.EVENT.register((entityType, renderer, helper, context) -> {
            if (entityType == EntityTypes.HAPPY_GHAST) {
                // This is an unchecked cast. The layer needs the renderer typed with the happy
                // ghast render state and model, and that holds only because the check above
                // restricts this branch to the happy ghast renderer.
                var parent = (RenderLayerParent<HappyGhastRenderState, HappyGhastModel>) renderer;
                helper.register(new AutopilotDriverLayer(
                        parent,
                        new AutopilotDriverModel(context.bakeLayer(AutopilotDriverModel.LAYER)),
                        new ExplorerPilotModel(context.bakeLayer(ExplorerPilotModel.LAYER))
                ));
            }
        });

        // Each entity type registered from here down is drawn with ThrownItemRenderer, which shows
        // the entity as a flat item sprite turned toward the camera instead of a model. It takes
        // the item to draw from the entity. Each of these entity types needs a renderer registered
        // to be drawn on the client.
        EntityRendererRegistry.register(ModEntities.SPEED_ENTITY_IRON, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.SPEED_ENTITY_DIAMOND, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.SPEED_ENTITY_NETHERITE, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.SPEED_ENTITY_COPPER, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.SPEED_ENTITY_GOLD, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.SPEED_ENTITY_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.NIGHT_VISION_ENTITY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.SIEGE_ENTITY, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.REST_ENTITY, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.CHEST_ENTITY, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.LEGENDARY_CHEST_ENTITY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.XP_ENTITY, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.LEGENDARY_XP_ENTITY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.SLOW_FALLING_ENTITY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.FIRE_CHARGE, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.FIRE_RESISTANCE, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.REGENERATION, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.FIREWORK, ThrownItemRenderer::new);

        // The health entities come in six tiers, copper through legendary. Each tier is its own
        // entity type and gets the same renderer.
        EntityRendererRegistry.register(ModEntities.HEALTH_ENTITY_COPPER, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.HEALTH_ENTITY_IRON, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.HEALTH_ENTITY_GOLD, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.HEALTH_ENTITY_DIAMOND, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.HEALTH_ENTITY_NETHERITE, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.HEALTH_ENTITY_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.INVISIBILITY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.JUMP_BOOST, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.FIREWORK_LEGENDARY, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.JUMP_BOOST_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.LIGHTNING, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.LIGHTNING_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.TOTEM, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.TOTEM_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.DETECTION, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.FROSTVEIL, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.FROSTVEIL_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.DAMAGE_BEAM, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.DAMAGE_BEAM_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.HEALING_BEAM, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.HEALING_BEAM_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.SULFUR_CUBE, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.SULFUR_CUBE_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.MAGNET, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModEntities.MAGNET_LEGENDARY, ThrownItemRenderer::new);

        EntityRendererRegistry.register(ModEntities.REDSTONE_UPGRADE, ThrownItemRenderer::new);

        // Without a provider the client cannot create BELL_FLOWER particles. This registration
        // reuses the vanilla snowflake particle's provider, so bell flower particles are created
        // by the snowflake particle class.
        ParticleProviderRegistry.getInstance().register(
                Happy_Ghast.BELL_FLOWER,
                SnowflakeParticle.Provider::new
        );
    }
}
