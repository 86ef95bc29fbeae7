/*
 * Extends the standard merchant menu with its own handling of shift-clicks on the result slot.
 * That path moves the result into the player's inventory slots, then calls onTake once so a single
 * trade is processed. Shift-clicks on any other slot use the standard handling.
 */
package com.ixravia.screen;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;

public class DriedGhastShopMerchantMenu extends MerchantMenu {
    private static final int FIRST_MERCHANT_SLOT = 0;
    private static final int RESULT_SLOT = 2;
    private static final int PLAYER_INV_START = 3;
    /**
     * moveItemStackTo treats the end index as exclusive, so the range covers menu slots 3–38.
     */
    private static final int PLAYER_INV_END = 39;

    public DriedGhastShopMerchantMenu(int containerId, Inventory inventory) {
        super(containerId, inventory);
    }

    public DriedGhastShopMerchantMenu(int containerId, Inventory inventory, Merchant merchant) {
        super(containerId, inventory, merchant);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        if (index == RESULT_SLOT) {
            return this.quickMoveSingleTrade(player);
        }

        return super.quickMoveStack(player, index);
    }

    private ItemStack quickMoveSingleTrade(Player player) {
        Slot slot = this.slots.get(RESULT_SLOT);
        if (slot == null || !slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack resultStack = slot.getItem();
        ItemStack movedStack = resultStack.copy();
        // Passing true fills from the end of the range first. If nothing fits, nothing is moved
        // and no trade is processed.
        if (!this.moveItemStackTo(resultStack, PLAYER_INV_START, PLAYER_INV_END, true)) {
            return ItemStack.EMPTY;
        }

        slot.onQuickCraft(resultStack, movedStack);
        if (resultStack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // An unchanged count means nothing left the result stack, so the trade is not completed.
        if (resultStack.getCount() == movedStack.getCount()) {
            return ItemStack.EMPTY;
        }

        // The take is reported once with the moved stack, so exactly one trade is processed per
        // shift-click.
        slot.onTake(player, resultStack);
        return movedStack;
    }
}
