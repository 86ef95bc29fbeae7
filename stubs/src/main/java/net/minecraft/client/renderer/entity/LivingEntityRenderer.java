// Stand-in for Minecraft's LivingEntityRenderer: written from this project's calls, not the real class.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

/** A living entity's renderer: a model, a texture and layers drawn after it. */
public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState, M extends EntityModel<? super S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    protected M model;
    protected final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }

    public final boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public abstract Identifier getTextureLocation(S state);

    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
    }

    /** Submits the model, then every layer in order. */
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector) {
        poseStack.pushPose();
        model.setupAnim(state);
        if (!state.isInvisible) {
            collector.submitModel(model, state, poseStack,
                    net.minecraft.client.renderer.rendertype.RenderTypes.entityCutoutNoCull(getTextureLocation(state)),
                    state.lightCoords, getOverlayCoords(state, 0.0F), getModelTint(state));
        }
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, state.lightCoords, state, state.yRot, state.xRot);
        }
        poseStack.popPose();
    }

    /** The colour the model is drawn with; -1 draws it untinted. */
    protected int getModelTint(S state) {
        return -1;
    }

    /** No flash and no hurt tint: the stand-in keeps neither. */
    public static int getOverlayCoords(LivingEntityRenderState state, float whiteness) {
        return OverlayTexture.NO_OVERLAY;
    }
}
