/*
 * Runs after a Happy Ghast computes its ridden movement input and its ridden rotation, and hands
 * each vanilla result, with the ghast and the rider, to AutopilotClient. Whatever AutopilotClient
 * returns becomes the method's result. Both hooks inject at RETURN, so vanilla's logic always runs
 * first.
 */
package com.ixravia.mixin;

import com.ixravia.client.AutopilotClient;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the autopilot replace the ridden input and rotation of a Happy Ghast.
 */
@Mixin(HappyGhast.class)
public abstract class HappyGhastAutopilotInputMixin {
    @Inject(method = "getRiddenInput", at = @At("RETURN"), cancellable = true)
    private void happy_ghast$applyAutopilotInput(
        final Player rider,
        final Vec3 movement,
        final CallbackInfoReturnable<Vec3> cir
    ) {
        // The cast through Object is needed because the mixin class is not a HappyGhast at compile
        // time. cir.getReturnValue() is vanilla's vector, and the value set here wholly replaces
        // it.
        cir.setReturnValue(AutopilotClient.getRiddenInput(
            (HappyGhast) (Object) this,
            rider,
            cir.getReturnValue()
        ));
    }

    @Inject(method = "getRiddenRotation", at = @At("RETURN"), cancellable = true)
    private void happy_ghast$applyAutopilotRotation(
        final LivingEntity rider,
        final CallbackInfoReturnable<Vec2> cir
    ) {
        // Same pattern as the input hook, applied to the rotation Vec2.
        cir.setReturnValue(AutopilotClient.getRiddenRotation(
            (HappyGhast) (Object) this,
            rider,
            cir.getReturnValue()
        ));
    }
}
