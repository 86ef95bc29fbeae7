package com.ixravia.mixin;

import com.ixravia.handlers.RedstoneUpgradeHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SignalGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Injected into the SignalGetter interface so every Level query is covered; other SignalGetter
 * implementations are ignored by the instanceof check.
 */
@Mixin(SignalGetter.class)
public interface LevelRedstoneUpgradeMixin {
    // Positions powered by an active upgrade report a neighbor signal.
    @Inject(method = "hasNeighborSignal", at = @At("HEAD"), cancellable = true)
    private void happy_ghast$powerRedstoneUpgrade(
        final BlockPos pos,
        final CallbackInfoReturnable<Boolean> cir
    ) {
        // Cancelling at HEAD skips the vanilla signal lookup entirely; suppliesPower runs on every
        // signal query, so it is on a hot path.
        if (this instanceof Level level && RedstoneUpgradeHandler.suppliesPower(level, pos)) {
            cir.setReturnValue(true);
        }
    }

    // Positions powered by an active upgrade report the full best neighbor signal (15).
    @Inject(method = "getBestNeighborSignal", at = @At("HEAD"), cancellable = true)
    private void happy_ghast$strongRedstoneUpgrade(
        final BlockPos pos,
        final CallbackInfoReturnable<Integer> cir
    ) {
        if (this instanceof Level level && RedstoneUpgradeHandler.suppliesPower(level, pos)) {
            cir.setReturnValue(15);
        }
    }

    // Positions powered by an active upgrade report a full signal from every direction.
    @Inject(method = "getSignal", at = @At("HEAD"), cancellable = true)
    private void happy_ghast$directionalRedstoneUpgrade(
        final BlockPos pos,
        final Direction direction,
        final CallbackInfoReturnable<Integer> cir
    ) {
        if (this instanceof Level level && RedstoneUpgradeHandler.suppliesPower(level, pos)) {
            // The direction is ignored: an upgraded position answers 15 toward every side.
            cir.setReturnValue(15);
        }
    }

    // Positions powered by an active upgrade report a full direct signal.
    @Inject(method = "getDirectSignal", at = @At("HEAD"), cancellable = true)
    private void happy_ghast$directRedstoneUpgrade(
        final BlockPos pos,
        final Direction direction,
        final CallbackInfoReturnable<Integer> cir
    ) {
        if (this instanceof Level level && RedstoneUpgradeHandler.suppliesPower(level, pos)) {
            cir.setReturnValue(15);
        }
    }
}
