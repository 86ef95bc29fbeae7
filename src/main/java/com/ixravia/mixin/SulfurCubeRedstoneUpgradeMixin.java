/*
 * Before a SulfurCube primes on a powered position, checks cubes carrying the sulfur_cube_upgrade
 * tag. If the upgrade aura powers their block position, the signal is measured again with the aura
 * switched off through withoutAura. Priming is cancelled when no real signal remains. Untagged
 * cubes, positions without aura power and non-server levels continue to vanilla unchanged.
 */
package com.ixravia.mixin;

import com.ixravia.handlers.RedstoneUpgradeHandler;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SulfurCube.class)
public abstract class SulfurCubeRedstoneUpgradeMixin {
    private static final String SUMMONED_CUBE_TAG = "sulfur_cube_upgrade";

    // Tagged cubes ignore the upgrade aura and only prime on a real redstone signal.
    @Inject(method = "primeWhenOnPoweredPosition", at = @At("HEAD"), cancellable = true)
    private void happy_ghast$ignoreUpgradeAura(final CallbackInfo ci) {
        final SulfurCube cube = (SulfurCube) (Object) this;
        if (
            !cube.entityTags().contains(SUMMONED_CUBE_TAG)
            || !RedstoneUpgradeHandler.suppliesPower(cube.level(), cube.blockPosition())
            || !(cube.level() instanceof ServerLevel level)
        ) {
            return;
        }
        // For example, if the aura gives 15 but the real best signal is 0, priming is cancelled. A
        // real signal of 3 lets vanilla continue.
        final boolean hasRealRedstoneSignal = RedstoneUpgradeHandler.withoutAura(() ->
            level.getBestOwnOrNeighbourSignal(cube.blockPosition()) > 0
        );
        if (!hasRealRedstoneSignal) {
            ci.cancel();
        }
    }
}
