// Stand-in for Minecraft's SubmitNodeCollector: written from this project's calls, not the real class.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;

/** Collects what a frame would draw in the world; {@link Recorder} keeps it for reading back. */
public interface SubmitNodeCollector {
    <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                         int light, int overlay, int color);

    void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer);

    @FunctionalInterface
    interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    /** One submit: a model with its colour, or custom geometry (no model) with its vertex count. */
    record Submitted(RenderType renderType, Object model, int color, int vertexCount) {
    }

    /** Records every submit; custom geometry is run against a counting vertex consumer. */
    class Recorder implements SubmitNodeCollector {
        private final List<Submitted> submitted = new ArrayList<>();

        @Override
        public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                    int light, int overlay, int color) {
            submitted.add(new Submitted(renderType, model, color, 0));
        }

        @Override
        public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
            CountingConsumer consumer = new CountingConsumer();
            renderer.render(poseStack.last(), consumer);
            submitted.add(new Submitted(renderType, null, -1, consumer.vertices));
        }

        public List<Submitted> submitted() {
            return Collections.unmodifiableList(submitted);
        }
    }

    /** Counts vertices and ignores their attributes. */
    class CountingConsumer implements VertexConsumer {
        int vertices;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices++;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int light) {
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            return this;
        }
    }
}
