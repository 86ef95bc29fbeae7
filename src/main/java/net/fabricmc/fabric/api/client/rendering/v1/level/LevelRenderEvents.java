/*
 * Adapts NeoForge's after-entities level render stage to a plain handler interface. Each
 * registered handler becomes its own event-bus listener. On each firing, that listener wraps the
 * event in a new Context record and passes it to the handler.
 */
package net.fabricmc.fabric.api.client.rendering.v1.level;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class LevelRenderEvents {
    public static final CollectSubmitsEvent COLLECT_SUBMITS = new CollectSubmitsEvent();

    private LevelRenderEvents() {
    }

    @FunctionalInterface
    public interface CollectSubmits {
        void collectSubmits(LevelRenderContext context);
    }

    public static final class CollectSubmitsEvent {
        /**
         * Nothing is stored here, so a handler cannot be unregistered through this class, and
         * registering the same handler twice runs it twice per frame.
         */
        public void register(CollectSubmits handler) {
            // Runs on NeoForge's RenderLevelStageEvent.AfterEntities, once per frame.
            NeoForge.EVENT_BUS.addListener((RenderLevelStageEvent.AfterEntities event) -> handler.collectSubmits(new Context(event)));
        }
    }

    /**
     * The record keeps no state of its own. Each accessor reads the wrapped event when it is
     * called.
     */
    private record Context(RenderLevelStageEvent event) implements LevelRenderContext {
        @Override
        public LevelRenderState levelState() {
            return event.getLevelRenderState();
        }

        @Override
        public PoseStack poseStack() {
            return event.getPoseStack();
        }

        @Override
        public SubmitNodeCollector submitNodeCollector() {
            return event.getSubmitNodeCollector();
        }
    }
}
