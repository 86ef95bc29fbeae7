package com.ixravia.mixin;

import com.ixravia.client.AutopilotClient;
import com.ixravia.client.AutopilotRenderState;
import com.ixravia.client.ExplorerClient;
import com.ixravia.screen.ClientReceiver;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hides the default (vanilla) harness, leash and ridden visuals of a Happy
 * Ghast whose harness the client has been told to hide, and tints the model of a Happy Ghast
 * whose frostveil tint holds.
 */
@Environment(EnvType.CLIENT)
@Mixin(HappyGhastRenderer.class)
public abstract class HappyGhastHideHarnessMixin {
    /**
     * Logger and flag are static, shared by every rendered ghast.
     */
    private static final Logger LOG = LogManager.getLogger(
        "HappyGhast-HarnessHide"
    );
    /**
     * Read once at class load from the JVM system property happyghast.debugHarness.
     */
    private static final boolean DEBUG = Boolean.getBoolean(
        "happyghast.debugHarness"
    );
    /**
     * Counts hidden-ghast render calls, not ticks: one log line, then 20 quiet calls, so at most
     * one line per 21 calls across all ghasts.
     */
    private static int debugCooldown = 0;
    /**
     * Pale ice blue (ARGB) for a ghast whose frostveil tint holds.
     */
    private static final int FROSTVEIL_TINT = 0xFFC8E8FF;

    /**
     * TAIL so the vanilla renderer has filled the state first and these overrides win.
     */
    @Inject(
        method = "extractRenderState("
            + "Lnet/minecraft/world/entity/animal/happyghast/HappyGhast;"
            + "Lnet/minecraft/client/renderer/entity/state/HappyGhastRenderState;F)V",
        at = @At("TAIL")
    )
    private void happyghast$hideHarnessIfSynced(
        HappyGhast entity,
        HappyGhastRenderState state,
        float tickDelta,
        CallbackInfo ci
    ) {
        // Fills the flags AutopilotDriverLayer and the model tint read, for every ghast, before the harness check.
        AutopilotRenderState flags = (AutopilotRenderState) state;
        flags.happy_ghast$setAutopilotInstalled(AutopilotClient.isInstalled(entity.getId()));
        flags.happy_ghast$setAutopilotMoving(AutopilotClient.isMoving(entity.getId()));
        flags.happy_ghast$setExplorerMoving(ExplorerClient.isExploring(entity.getId()));
        flags.happy_ghast$setFrostveilTinted(ClientReceiver.happyghast$shouldTintFrostveil(entity.getId()));
        if (
            !ClientReceiver.happyghast$shouldHideHarness(
                entity.getId()
            )
        ) {
            return;
        }

        // Only this frame's render state changes; the entity's own harness, leash and riders are
        // untouched.
        state.bodyItem = ItemStack.EMPTY;
        state.isLeashHolder = false;
        state.isRidden = false;

        // Debug: real entity state as seen by the client
        if (DEBUG && debugCooldown-- <= 0) {
            debugCooldown = 20;
            LOG.info(
                "[HarnessHide] hide=true for entityId={}, clientTags={}",
                entity.getId(),
                entity.getEntityData()
            );
        }
    }

    /**
     * The game's tint for living-entity models, answered for the happy ghast: pale ice blue while
     * the frostveil flag filled above holds, untinted (-1) otherwise.
     */
    protected int getModelTint(LivingEntityRenderState state) {
        return ((AutopilotRenderState) state).happy_ghast$isFrostveilTinted() ? FROSTVEIL_TINT : -1;
    }
}
