/*
 * Render layer that draws the explorer pilot model on a happy ghast, using the explorer_pilot
 * texture, only while the render state reports explorer movement.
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

public final class ExplorerPilotLayer extends RenderLayer<HappyGhastRenderState, HappyGhastModel> {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("happy_ghast",
            "textures/entity/explorer_pilot.png");
    private final ExplorerPilotModel model;

    public ExplorerPilotLayer(RenderLayerParent<HappyGhastRenderState, HappyGhastModel> parent, ExplorerPilotModel model) {
        super(parent); this.model = model;
    }

    @Override
    public void submit(PoseStack pose, SubmitNodeCollector submit, int light,
                       HappyGhastRenderState state, float yRot, float xRot) {
        // The cast needs every state given to this layer to implement AutopilotRenderState, or it
        // throws ClassCastException.
        if (!((AutopilotRenderState) state).happy_ghast$isExplorerMoving()) return;
        // Colour -1 has all bits set, so the model is drawn untinted at full alpha; overlay
        // coordinates come from the state with 0 as the extra value.
        renderColoredCutoutModel(model, TEXTURE, pose, submit, light, state, -1,
                LivingEntityRenderer.getOverlayCoords(state, 0));
    }
}
