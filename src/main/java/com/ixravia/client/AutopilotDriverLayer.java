/*
 * Render layer that draws either an explorer pilot or an autopilot driver on a happy ghast. It
 * chooses using flags read after casting the render state to AutopilotRenderState, so that render
 * state must implement the interface.
 */
package com.ixravia.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.animal.ghast.HappyGhastModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.resources.Identifier;

public final class AutopilotDriverLayer extends RenderLayer<HappyGhastRenderState, HappyGhastModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("happy_ghast", "textures/entity/snow_driver.png");

    private final AutopilotDriverModel model;
    private final ExplorerPilotModel explorerModel;

    public AutopilotDriverLayer(RenderLayerParent<HappyGhastRenderState, HappyGhastModel> renderer,
                                AutopilotDriverModel model, ExplorerPilotModel explorerModel) {
        super(renderer);
        this.model = model;
        this.explorerModel = explorerModel;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, HappyGhastRenderState state,
                       float yRot, float xRot) {
        AutopilotRenderState autopilotState = (AutopilotRenderState) state;
        // The explorer pilot takes priority: the method returns after drawing it, so at most one
        // figure appears. The translate and scale sit between pushPose and popPose so they do not
        // carry over to anything rendered after this layer.
        if (autopilotState.happy_ghast$isExplorerMoving()) {
            poseStack.pushPose();
            poseStack.translate(0.0, -2.65, 0.0);
            poseStack.scale(1.1F, 1.1F, 1.1F);
            renderColoredCutoutModel(
                    explorerModel,
                    Identifier.fromNamespaceAndPath("happy_ghast", "textures/entity/explorer_pilot.png"),
                    poseStack,
                    collector,
                    light,
                    state,
                    -1,
                    LivingEntityRenderer.getOverlayCoords(state, 0.0F)
            );
            poseStack.popPose();
            return;
        }
        if (!autopilotState.happy_ghast$isAutopilotInstalled()) {
            return;
        }
        // A colour of -1 sets every ARGB channel, so the model is drawn untinted; the overlay is
        // computed with a white-flash value of zero.
        renderColoredCutoutModel(model, TEXTURE, poseStack, collector, light, state, -1,
                LivingEntityRenderer.getOverlayCoords(state, 0.0F));
    }
}
