/*
 * Gives every HappyGhast its own HappyGhastChestContainer, exposed through HappyGhastChestAccess.
 * Its slots are written into and read from the entity's save data as one list under a single key.
 * Both hooks run at TAIL, after vanilla's own save and load.
 */
package com.ixravia.mixin;

import com.ixravia.inventory.HappyGhastChestAccess;
import com.ixravia.inventory.HappyGhastChestContainer;

import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives each Happy Ghast a chest inventory and saves/loads it together with
 * the entity's data.
 */
@Mixin(HappyGhast.class)
public abstract class HappyGhastChestInventoryMixin implements HappyGhastChestAccess {

    // NBT key.
    @Unique
    private static final String HAPPY_GHAST_CHEST_KEY = "HappyGhastChestInventory";

    // States
    @Unique
    private final HappyGhastChestContainer happy_ghast$chestInventory = new HappyGhastChestContainer((HappyGhast) (Object) this);

    @Override
    public HappyGhastChestContainer happy_ghast$getChestInventory() {
        return this.happy_ghast$chestInventory;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void happy_ghast$saveChest(final ValueOutput output, final CallbackInfo ci) {
        // OPTIONAL_CODEC can encode empty stacks, so empty slots are written too and each list
        // index equals its slot number.
        final ValueOutput.TypedOutputList<ItemStack> items = output.list(
            HAPPY_GHAST_CHEST_KEY,
            ItemStack.OPTIONAL_CODEC
        );
        // Every slot from 0 to SIZE-1 is appended, so a saved list is always SIZE entries long.
        for (int slot = 0; slot < HappyGhastChestContainer.SIZE; slot++) {
            items.add(this.happy_ghast$chestInventory.getItem(slot));
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void happy_ghast$loadChest(final ValueInput input, final CallbackInfo ci) {
        int slot = 0;
        // listOrEmpty yields nothing when the key is absent, which leaves every slot as
        // constructed.
        for (final ItemStack stack : input.listOrEmpty(HAPPY_GHAST_CHEST_KEY, ItemStack.OPTIONAL_CODEC)) {
            // A longer list is cut off at SIZE, and a shorter one fills only its own slots. For
            // example, 5 saved stacks fill slots 0 to 4 and leave the rest untouched.
            if (slot >= HappyGhastChestContainer.SIZE) {
                break;
            }
            this.happy_ghast$chestInventory.setItem(slot++, stack);
        }
    }
}
