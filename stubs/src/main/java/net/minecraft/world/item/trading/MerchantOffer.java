// Stand-in for Minecraft's MerchantOffer: written from this project's calls, not the real class.
package net.minecraft.world.item.trading;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/** One trade: costs, result, and how often it was used out of its maximum. */
public class MerchantOffer {
    private final ItemCost baseCostA;
    private final Optional<ItemCost> costB;
    private final ItemStack result;
    private int uses;
    private final int maxUses;
    private int specialPriceDiff;

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, costB, result, uses, maxUses, xp, priceMultiplier, 0);
    }

    public MerchantOffer(ItemCost baseCostA, Optional<ItemCost> costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier, int demand) {
        this.baseCostA = baseCostA;
        this.costB = costB;
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
    }

    public ItemStack getBaseCostA() {
        return baseCostA.itemStack();
    }

    /** Cost A with the special price difference applied (at least 1). */
    public ItemStack getCostA() {
        ItemStack stack = baseCostA.itemStack();
        stack.setCount(Math.max(1, Math.min(baseCostA.count() + specialPriceDiff, stack.getMaxStackSize())));
        return stack;
    }

    public ItemStack getCostB() {
        return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
    }

    public ItemStack getResult() {
        return result;
    }

    public ItemStack assemble() {
        return result.copy();
    }

    public void increaseUses() {
        uses++;
    }

    public boolean isOutOfStock() {
        return uses >= maxUses;
    }

    public void setToOutOfStock() {
        uses = maxUses;
    }

    public void setSpecialPriceDiff(int diff) {
        this.specialPriceDiff = diff;
    }

    /** The two payment stacks cover both costs. */
    public boolean satisfiedBy(ItemStack first, ItemStack second) {
        if (!baseCostA.test(first) || first.getCount() < getCostA().getCount()) {
            return false;
        }
        if (costB.isEmpty()) {
            return second.isEmpty();
        }
        return costB.get().test(second) && second.getCount() >= costB.get().count();
    }

    /** Takes the costs out of the payment stacks; false if they do not cover them. */
    public boolean take(ItemStack first, ItemStack second) {
        if (!satisfiedBy(first, second)) {
            return false;
        }
        first.shrink(getCostA().getCount());
        if (!getCostB().isEmpty()) {
            second.shrink(getCostB().getCount());
        }
        return true;
    }
}
