/*
 * Acts as a merchant for the standard trading screen, with its offers built from the shop's
 * persisted state. create reads the current stored state and falls back to an emergency state if
 * that read throws. Each offer can be traded once: getOffers applies the store's sold flags on
 * every read, and notifyTrade marks the traded offer out of stock both locally and in the store.
 * The store is addressed by list position, so the offer list must keep the store's order. The
 * merchant stays usable only while its shop block exists and the player is within 8 blocks of the
 * block centre.
 */
package com.ixravia.screen;

import com.ixravia.Happy_Ghast;
import com.ixravia.blocks.ModBlocks;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class DriedGhastShopMerchant implements Merchant {
    /**
     * Each offer allows a single trade before it is out of stock.
     */
    private static final int MAX_USES = 1;

    private final ServerLevel level;
    private final BlockPos pos;
    private Player tradingPlayer;
    private MerchantOffers offers;

    private DriedGhastShopMerchant(ServerLevel level, BlockPos pos, DriedGhastShopStateStore.ShopState state) {
        this.level = level;
        // Storing an immutable copy keeps a mutable position passed in from changing this
        // merchant's location later.
        this.pos = pos.immutable();
        this.offers = createOffers(state);
    }

    public static DriedGhastShopMerchant create(ServerLevel level, BlockPos pos) {
        try {
            return new DriedGhastShopMerchant(level, pos, DriedGhastShopStateStore.getCurrentState(level));
        } catch (Exception exception) {
            Happy_Ghast.LOGGER.error("Failed to create persisted Dried Ghast Shop merchant, using emergency offers", exception);
            // The emergency offers still write sales to the store through markSoldOut in
            // notifyTrade.
            return new DriedGhastShopMerchant(level, pos, DriedGhastShopStateStore.createEmergencyState());
        }
    }

    @Override
    public void setTradingPlayer(Player player) {
        this.tradingPlayer = player;
    }

    @Override
    public Player getTradingPlayer() {
        return this.tradingPlayer;
    }

    @Override
    public MerchantOffers getOffers() {
        // Another viewer's sale is only in the store, so its sold flags are read each time the
        // offers are, and an offer sold there cannot be traded here again.
        List<DriedGhastShopStateStore.StoredOffer> stored = DriedGhastShopStateStore.getCurrentState(this.level).offers();
        // The loop is bounded by both list sizes, so a length mismatch skips the extra entries
        // instead of throwing. It only ever marks offers out of stock and never restocks them.
        for (int offerIndex = 0; offerIndex < this.offers.size() && offerIndex < stored.size(); offerIndex++) {
            if (stored.get(offerIndex).soldOut()) {
                this.offers.get(offerIndex).setToOutOfStock();
            }
        }
        return this.offers;
    }

    @Override
    public void overrideOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    @Override
    public void notifyTrade(MerchantOffer offer) {
        // Matches the offer by identity or by equal costs and result. The first match wins, so
        // identical offers resolve to the earlier index.
        for (int offerIndex = 0; offerIndex < this.offers.size(); offerIndex++) {
            MerchantOffer current = this.offers.get(offerIndex);
            if (current != offer && !sameOffer(current, offer)) {
                continue;
            }

            // An offer already out of stock is not counted or stored again.
            if (current.isOutOfStock()) {
                return;
            }

            // Uses are raised, the offer is set fully out of stock, and then the sale is recorded
            // under the offer's list index.
            current.increaseUses();
            current.setToOutOfStock();
            DriedGhastShopStateStore.markSoldOut(this.level, offerIndex);
            return;
        }
    }

    @Override
    public void notifyTradeUpdated(ItemStack item) {
    }

    @Override
    public int getVillagerXp() {
        // The shop gives no villager XP, and showProgressBar hides the progress bar.
        return 0;
    }

    @Override
    public void overrideXp(int xp) {
    }

    @Override
    public boolean showProgressBar() {
        return false;
    }

    @Override
    public SoundEvent getNotifyTradeSound() {
        return SoundEvents.VILLAGER_TRADE;
    }

    @Override
    public boolean isClientSide() {
        // This merchant is only created with a ServerLevel, so it always reports itself as server
        // side.
        return false;
    }

    @Override
    public boolean stillValid(Player player) {
        // 64.0 is 8 squared, measured from the block centre. All three conditions must hold.
        return player.level() == this.level
                && player.distanceToSqr(this.pos.getX() + 0.5, this.pos.getY() + 0.5, this.pos.getZ() + 0.5) <= 64.0
                && this.level.getBlockState(this.pos).is(ModBlocks.DRIED_GHAST_SHOP);
    }

    private static MerchantOffers createOffers(DriedGhastShopStateStore.ShopState state) {
        MerchantOffers merchantOffers = new MerchantOffers();

        for (DriedGhastShopStateStore.StoredOffer storedOffer : state.offers()) {
            // A discount halves the cost, rounding up, with a floor of 1. For example, 5 becomes
            // (5+1)/2 = 3, and 1 stays 1.
            int discountedCount = storedOffer.discounted()
                    ? Math.max(1, (storedOffer.costCount() + 1) / 2)
                    : storedOffer.costCount();
            // The arguments give zero uses so far, one maximum use, no XP and no price multiplier.
            // Cost B is left out when its id is blank.
            MerchantOffer offer = new MerchantOffer(
                    new ItemCost(storedOffer.costItem(), storedOffer.costCount()),
                    storedOffer.costBItemId().isBlank()
                            ? Optional.empty()
                            : Optional.of(new ItemCost(storedOffer.costBItem(), storedOffer.costBCount())),
                    new ItemStack(storedOffer.resultItem()),
                    0,
                    MAX_USES,
                    0,
                    0.0f
            );
            if (storedOffer.discounted()) {
                // The base cost stays at the stored count and the discount goes into the special
                // price difference. For example, 3 - 5 gives -2, so a cost of 5 is shown as 3.
                offer.setSpecialPriceDiff(discountedCount - storedOffer.costCount());
            }
            if (storedOffer.soldOut()) {
                offer.setToOutOfStock();
            }
            merchantOffers.add(offer);
        }

        return merchantOffers;
    }

    private static boolean sameOffer(MerchantOffer first, MerchantOffer second) {
        // Compares item, components and count of cost A, cost B and the result. Uses and the
        // special price difference are ignored, so a discounted copy still matches.
        return ItemStack.isSameItemSameComponents(first.getBaseCostA(), second.getBaseCostA())
                && first.getBaseCostA().getCount() == second.getBaseCostA().getCount()
                && ItemStack.isSameItemSameComponents(first.getCostB(), second.getCostB())
                && first.getCostB().getCount() == second.getCostB().getCount()
                && ItemStack.isSameItemSameComponents(first.getResult(), second.getResult())
                && first.getResult().getCount() == second.getResult().getCount();
    }
}
