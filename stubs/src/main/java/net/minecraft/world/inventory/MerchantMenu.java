// Stand-in for Minecraft's MerchantMenu: written from this project's calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Trading: payment slots 0-1, result 2, then the player's inventory 3-29 and hotbar 30-38. */
public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final MerchantContainer tradeContainer;

    public MerchantMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new ClientSideMerchant(inventory.player));
    }

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        this.tradeContainer = new MerchantContainer(trader);
        addSlot(new Slot(tradeContainer, 0, 136, 37));
        addSlot(new Slot(tradeContainer, 1, 162, 37));
        addSlot(new MerchantResultSlot(inventory.player, trader, tradeContainer, 2, 220, 37));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 108 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 108 + col * 18, 142));
        }
    }

    @Override
    public void slotsChanged(Container container) {
        tradeContainer.updateSellItem();
        super.slotsChanged(container);
    }

    public void setSelectionHint(int hint) {
        tradeContainer.setSelectionHint(hint);
    }

    @Override
    public boolean stillValid(Player player) {
        return trader.stillValid(player);
    }

    public MerchantOffers getOffers() {
        return trader.getOffers();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == 2) {
            if (!moveItemStackTo(stack, 3, 39, true)) {
                return ItemStack.EMPTY;
            }
            // No trade sound plays here, unlike Minecraft, whose menu plays the merchant's trade
            // sound after a result is quick-moved out.
            slot.onQuickCraft(stack, original);
        } else if (index != 0 && index != 1) {
            if (index < 30) {
                if (!moveItemStackTo(stack, 30, 39, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(stack, 3, 30, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 3, 39, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        if (stack.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, stack);
        return original;
    }

    /** Closing: the payments go back to the player and the merchant stops trading. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
        // The payments go back for any merchant, client-side ones included, and are never dropped.
        // Minecraft returns them only for a server-side merchant, and drops them instead when the
        // player is dead or has disconnected.
        for (int i = 0; i < 2; i++) {
            ItemStack stack = tradeContainer.removeItemNoUpdate(i);
            if (!stack.isEmpty()) {
                player.getInventory().placeItemBackInInventory(stack);
            }
        }
    }

    /** Fills the payment slots from the player's inventory for the chosen offer. */
    public void tryMoveItems(int selection) {
        MerchantOffers offers = getOffers();
        if (selection < 0 || selection >= offers.size()) {
            return;
        }
        MerchantOffer offer = offers.get(selection);
        // Items already in the payment slots stay there, unlike Minecraft, which first moves them
        // back to the inventory and fills the slots only once both are empty.
        moveFromInventory(0, offer.getCostA());
        moveFromInventory(1, offer.getCostB());
    }

    private void moveFromInventory(int paymentSlot, ItemStack wanted) {
        if (wanted.isEmpty()) {
            return;
        }
        for (int i = 3; i < 39; i++) {
            ItemStack here = slots.get(i).getItem();
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(wanted, here)) {
                ItemStack current = tradeContainer.getItem(paymentSlot);
                if (!current.isEmpty() && !ItemStack.isSameItemSameComponents(current, here)) {
                    return;
                }
                int room = here.getMaxStackSize() - current.getCount();
                int move = Math.min(room, here.getCount());
                if (move <= 0) {
                    return;
                }
                ItemStack moved = here.split(move);
                if (current.isEmpty()) {
                    tradeContainer.setItem(paymentSlot, moved);
                } else {
                    current.grow(move);
                    tradeContainer.setItem(paymentSlot, current);
                }
            }
        }
    }

    /** The merchant a client-side menu trades with: it only holds the offers it was sent. */
    private static final class ClientSideMerchant implements Merchant {
        private final Player source;
        private MerchantOffers offers = new MerchantOffers();
        private int xp;

        ClientSideMerchant(Player source) {
            this.source = source;
        }

        @Override
        public void setTradingPlayer(Player player) {
        }

        @Override
        public Player getTradingPlayer() {
            return source;
        }

        @Override
        public MerchantOffers getOffers() {
            return offers;
        }

        @Override
        public void overrideOffers(MerchantOffers offers) {
            this.offers = offers;
        }

        @Override
        public void notifyTrade(MerchantOffer offer) {
            offer.increaseUses();
        }

        @Override
        public void notifyTradeUpdated(ItemStack item) {
        }

        @Override
        public int getVillagerXp() {
            return xp;
        }

        @Override
        public void overrideXp(int xp) {
            this.xp = xp;
        }

        @Override
        public boolean showProgressBar() {
            return true;
        }

        @Override
        public SoundEvent getNotifyTradeSound() {
            return SoundEvents.VILLAGER_TRADE;
        }

        @Override
        public boolean isClientSide() {
            return true;
        }

        @Override
        public boolean stillValid(Player player) {
            return source == player;
        }
    }
}
