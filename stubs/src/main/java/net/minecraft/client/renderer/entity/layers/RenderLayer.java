// Stand-in for Minecraft's RenderLayer: written from this project's calls, not the real class.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

/** Extra drawing on top of an entity renderer's model. */
public abstract class RenderLayer<S extends EntityRenderState, M extends EntityModel<? super S>> {
    protected RenderLayer(RenderLayerParent<S, M> renderer) {
    }

    public abstract void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, S state, float yRot, float xRot);

    /** Poses the model from the state and submits it with a cutout texture, unless invisible. */
    protected static <S extends EntityRenderState> void renderColoredCutoutModel(EntityModel<S> model, Identifier texture,
                                                                                PoseStack poseStack, SubmitNodeCollector collector,
                                                                                int light, S state, int color, int overlay) {
        if (state.isInvisible) {
            return;
        }
        model.setupAnim(state);
        collector.submitModel(model, state, poseStack, RenderTypes.entityCutoutNoCull(texture), light, overlay, color);
    }
}
