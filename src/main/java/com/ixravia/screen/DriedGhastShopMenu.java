/*
 * Runs a three-offer shop screen that is kept in step with a persisted store. Its six-slot offer
 * container holds each offer's cost at slots 0–2 and its result at slots 3–5, followed by the
 * player's inventory and hotbar. On a server level, the offers are loaded from the store when the
 * menu is built and reloaded on each broadcastChanges. An empty result slot is how the menu marks
 * an offer sold out. Picking up a result is allowed only if the player holds enough of the cost
 * item. The take then removes that payment from the inventory and records the sale in the store.
 */
package com.ixravia.screen;

import com.ixravia.Happy_Ghast;
import com.ixravia.blocks.ModBlocks;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class DriedGhastShopMenu extends AbstractContainerMenu {
    /**
     * Number of offers. Columns 0..2 index the coordinate arrays below, so those arrays need at
     * least this many entries.
     */
    private static final int OFFER_COLUMNS = 3;
    private static final int PLAYER_INV_X = 8;
    /**
     * Column 1 is drawn higher than the side columns. Each result sits 30 pixels above its cost,
     * for example cost y 47 and result y 17 in the middle column.
     */
    private static final int[] COST_X = { 55, 107, 159 };
    private static final int[] COST_Y = { 95, 47, 95 };
    private static final int[] RESULT_X = { 55, 107, 159 };
    private static final int[] RESULT_Y = { 65, 17, 65 };
    private static final int PLAYER_INV_Y = 84;
    private static final int HOTBAR_Y = 142;
    private static final int NORMAL_LEFT_SLOT = 0;
    private static final int NORMAL_MIDDLE_SLOT = 1;
    /**
     * Offer index 2 is the only one isLegendaryOffer reports as legendary.
     */
    private static final int LEGENDARY_SLOT = 2;
    /**
     * Offer i keeps its result in container slot RESULT_OFFSET + i, so offer 2's result is in slot
     * 5.
     */
    private static final int RESULT_OFFSET = 3;

    /**
     * Slots 0–2 hold cost stacks and slots 3–5 hold result stacks. On a server level they are
     * overwritten from the store on every sync.
     */
    private final SimpleContainer offerContainer = new SimpleContainer(6);
    private final ContainerLevelAccess access;
    private final Level level;

    public DriedGhastShopMenu(int containerId, Inventory inventory) {
        // ContainerLevelAccess.NULL binds no block position to this menu.
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public DriedGhastShopMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(ModMenuTypes.DRIED_GHAST_SHOP_MENU, containerId);
        this.access = access;
        this.level = inventory.player.level();

        checkContainerSize(this.offerContainer, 6);
        // Cost and result slots are added in turns, so menu slots 0–5 go cost 0, result 0, cost 1,
        // and so on. The 27 inventory slots become menu slots 6–32 and the hotbar becomes 33–41.
        for (int column = 0; column < OFFER_COLUMNS; column++) {
            this.addSlot(new OfferCostSlot(this.offerContainer, column, COST_X[column], COST_Y[column]));
            this.addSlot(new OfferResultSlot(this.offerContainer, RESULT_OFFSET + column, RESULT_X[column], RESULT_Y[column], column));
        }

        this.addPlayerInventory(inventory);
        this.addPlayerHotbar(inventory);

        // Only a ServerLevel can read the store, so on any other level the offer slots start empty
        // here.
        if (this.level instanceof ServerLevel serverLevel) {
            this.trySyncFromStore(serverLevel);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing in this menu, so a result can only be taken by an ordinary
        // pickup through OfferResultSlot.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.DRIED_GHAST_SHOP);
    }

    /**
     * Counts every inventory stack of the cost item, split across any number of slots. For
     * example, a cost of 5 against stacks of 3 and 4 gives 7 >= 5, which is true. An empty cost
     * returns false, so offers cleared after a store failure cannot be taken.
     */
    boolean canAfford(Player player, int offerIndex) {
        ItemStack cost = this.offerContainer.getItem(offerIndex);
        if (cost.isEmpty()) {
            return false;
        }

        return countMatchingItems(player, cost.getItem()) >= cost.getCount();
    }

    void completeTrade(Player player, int offerIndex) {
        ItemStack cost = this.offerContainer.getItem(offerIndex);
        // Affordability is checked again because the inventory may have changed between mayPickup
        // and this call.
        if (cost.isEmpty() || !canAfford(player, offerIndex)) {
            return;
        }

        consumeMatchingItems(player, cost.getItem(), cost.getCount());
        if (this.level instanceof ServerLevel serverLevel) {
            try {
                // The state returned by markSoldOut is applied to all three offers, which also
                // picks up changes made by other viewers.
                this.syncFromState(DriedGhastShopStateStore.markSoldOut(serverLevel, offerIndex));
            } catch (Exception exception) {
                Happy_Ghast.LOGGER.error("Failed to mark Dried Ghast Shop offer as sold out", exception);
                // If the store write fails, only this menu's result slot is emptied, so the store
                // may still list the offer as available.
                this.setSlotSoldOut(offerIndex);
            }
        }
    }

    public boolean isLegendaryOffer(int offerIndex) {
        return offerIndex == LEGENDARY_SLOT;
    }

    public long getNextRefreshAtMillis() {
        // Reads the refresh time from the store. On any other level it returns 0.
        if (this.level instanceof ServerLevel serverLevel) {
            return DriedGhastShopStateStore.getCurrentState(serverLevel).nextRefreshAtMillis();
        }
        return 0L;
    }

    public boolean isSoldOut(int offerIndex) {
        // Sold out is inferred from an empty result slot. After clearOffers, every offer reads as
        // sold out.
        return this.offerContainer.getItem(RESULT_OFFSET + offerIndex).isEmpty();
    }

    @Override
    public void broadcastChanges() {
        if (this.level instanceof ServerLevel serverLevel) {
            // Reloading before super.broadcastChanges means the slot changes it sends include any
            // store updates, such as a sale made from another menu.
            this.trySyncFromStore(serverLevel);
        }
        super.broadcastChanges();
    }

    private static int countMatchingItems(Player player, Item item) {
        int total = 0;
        // Loops over every slot the Inventory container reports, which can include slots that this
        // menu does not display.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Removes items from the lowest slot indices first and stops once the amount is met. For
     * example, taking 5 from stacks of 3 (slot 0) and 4 (slot 4) empties slot 0 and leaves 2 in
     * slot 4. It does not check the total, so callers check canAfford first.
     */
    private static void consumeMatchingItems(Player player, Item item, int amount) {
        int remaining = amount;
        for (int slot = 0; slot < player.getInventory().getContainerSize() && remaining > 0; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.is(item)) {
                continue;
            }

            int taken = Math.min(remaining, stack.getCount());
            stack.shrink(taken);
            remaining -= taken;
        }
    }

    private void syncFromState(DriedGhastShopStateStore.ShopState state) {
        for (int offerIndex = 0; offerIndex < OFFER_COLUMNS; offerIndex++) {
            // Needs state.offers() to have at least three entries. A shorter list throws, and the
            // exception is caught by the callers.
            DriedGhastShopStateStore.StoredOffer offer = state.offers().get(offerIndex);
            ItemStack cost = new ItemStack(offer.costItem());
            // The cost stack carries the stored count. The result stack below is created with the
            // default count of one.
            cost.setCount(offer.costCount());
            this.offerContainer.setItem(offerIndex, cost);

            if (offer.soldOut()) {
                this.offerContainer.setItem(RESULT_OFFSET + offerIndex, ItemStack.EMPTY);
            } else {
                this.offerContainer.setItem(RESULT_OFFSET + offerIndex, new ItemStack(offer.resultItem()));
            }
        }
    }

    /**
     * Any exception leaves all six offer slots empty, so every offer shows as sold out and cannot
     * be afforded until a later sync succeeds.
     */
    private void trySyncFromStore(ServerLevel serverLevel) {
        try {
            this.syncFromState(DriedGhastShopStateStore.getCurrentState(serverLevel));
        } catch (Exception exception) {
            Happy_Ghast.LOGGER.error("Failed to initialize Dried Ghast Shop offers", exception);
            this.clearOffers();
        }
    }

    private void clearOffers() {
        for (int slot = 0; slot < this.offerContainer.getContainerSize(); slot++) {
            this.offerContainer.setItem(slot, ItemStack.EMPTY);
        }
    }

    private void setSlotSoldOut(int offerIndex) {
        // Only the result is cleared, so the offer's cost stays visible.
        this.offerContainer.setItem(RESULT_OFFSET + offerIndex, ItemStack.EMPTY);
    }

    private void addPlayerInventory(Inventory inventory) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Inventory index column + row*9 + 9 covers main-inventory slots 9–35. For
                // example, row 1, column 2 is index 20, drawn at x 44, y 102.
                this.addSlot(new Slot(inventory, column + row * 9 + 9, PLAYER_INV_X + column * 18, PLAYER_INV_Y + row * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory inventory) {
        for (int column = 0; column < 9; column++) {
            // Hotbar inventory indices 0–8 sit on their own row at HOTBAR_Y.
            this.addSlot(new Slot(inventory, column, PLAYER_INV_X + column * 18, HOTBAR_Y));
        }
    }

    /**
     * Shows a cost stack only. The player can neither take it nor place items into it.
     */
    private static class OfferCostSlot extends Slot {
        public OfferCostSlot(SimpleContainer container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPickup(Player player) {
            return false;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }
    }

    /**
     * Declared as an inner class so it can call the menu's canAfford and completeTrade for its own
     * offer index.
     */
    private class OfferResultSlot extends Slot {
        private final int offerIndex;

        public OfferResultSlot(SimpleContainer container, int slot, int x, int y, int offerIndex) {
            super(container, slot, x, y);
            this.offerIndex = offerIndex;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player player) {
            // The pickup is allowed only while the cost is present and the player holds enough of
            // it.
            return DriedGhastShopMenu.this.canAfford(player, this.offerIndex);
        }

        @Override
        public void onTake(Player player, ItemStack stack) {
            // The base handling runs first, then the payment is taken and the offer is marked
            // sold.
            super.onTake(player, stack);
            DriedGhastShopMenu.this.completeTrade(player, this.offerIndex);
        }
    }
}
