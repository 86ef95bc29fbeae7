/*
 * Hooks the end of LivingEntity.dropCustomDeathLoot, which runs for every living entity. It acts
 * only when the dying entity is a Happy Ghast that also carries the chest access. In that case it
 * takes the chest's stacks and drops each non-empty one at the ghast.
 */
package com.ixravia.mixin;

import com.ixravia.inventory.HappyGhastChestAccess;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drops a Happy Ghast's chest inventory when it dies.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityHappyGhastChestDropMixin {
    @Inject(method = "dropCustomDeathLoot", at = @At("TAIL"))
    private void happy_ghast$dropChestContents(
        final ServerLevel level,
        final DamageSource source,
        final boolean causedByPlayer,
        final CallbackInfo ci
    ) {
        // Assigning this to Object lets both instanceof checks compile, since the mixin class is
        // unrelated to HappyGhast.
        final Object self = this;
        if (
            !(self instanceof HappyGhast ghast)
            || !(self instanceof HappyGhastChestAccess access)
        ) {
            return;
        }
        for (final ItemStack stack : access.happy_ghast$getChestInventory().removeAllItems()) {
            // Empty stacks are skipped, so no blank item entities are spawned.
            if (!stack.isEmpty()) {
                ghast.drop(stack, true, Prediction.SERVER_ONLY);
            }
        }
    }
}
