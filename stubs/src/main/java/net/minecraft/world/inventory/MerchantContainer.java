// Stand-in for Minecraft's MerchantContainer: written from this project's calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** The trade slots: two payments (0, 1) and the result (2), kept in step with the offers. */
public class MerchantContainer extends SimpleContainer {
    private final Merchant merchant;
    private MerchantOffer activeOffer;
    private int selectionHint = -1;

    public MerchantContainer(Merchant merchant) {
        super(3);
        this.merchant = merchant;
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = super.removeItem(slot, count);
        if (slot != 2) {
            updateSellItem();
        }
        return taken;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        super.setItem(slot, stack);
        if (slot != 2) {
            updateSellItem();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return merchant.getTradingPlayer() == player;
    }

    /** Puts the result of the offer the payments fit into slot 2 (empty if none or sold out). */
    public void updateSellItem() {
        // Unlike Minecraft's merchant container, no experience for the chosen trade is recorded
        // here.
        activeOffer = null;
        ItemStack first = getItem(0);
        ItemStack second = getItem(1);
        if (first.isEmpty()) {
            first = second;
            second = ItemStack.EMPTY;
        }
        ItemStack result = ItemStack.EMPTY;
        MerchantOffers offers = merchant.getOffers();
        if (!first.isEmpty() && offers != null && !offers.isEmpty()) {
            MerchantOffer offer = offers.getRecipeFor(first, second, selectionHint);
            if (offer == null || offer.isOutOfStock()) {
                offer = offers.getRecipeFor(second, first, selectionHint);
            }
            if (offer != null && !offer.isOutOfStock()) {
                activeOffer = offer;
                result = offer.assemble();
            }
        }
        getItems().set(2, result);
        merchant.notifyTradeUpdated(getItem(2));
    }

    public MerchantOffer getActiveOffer() {
        return activeOffer;
    }

    public void setSelectionHint(int hint) {
        this.selectionHint = hint;
        updateSellItem();
    }
}
