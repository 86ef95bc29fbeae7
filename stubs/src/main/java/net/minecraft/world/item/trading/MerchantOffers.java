// Stand-in for Minecraft's MerchantOffers: written from this project's calls, not the real class.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

import net.minecraft.world.item.ItemStack;

public class MerchantOffers extends ArrayList<MerchantOffer> {
    public MerchantOffers() {
    }

    /** The offer at the hinted index if the payment fits it, else the first that fits. */
    public MerchantOffer getRecipeFor(ItemStack first, ItemStack second, int hint) {
        if (hint >= 0 && hint < size()) {
            MerchantOffer offer = get(hint);
            return offer.satisfiedBy(first, second) ? offer : null;
        }
        for (MerchantOffer offer : this) {
            if (offer.satisfiedBy(first, second)) {
                return offer;
            }
        }
        return null;
    }
}
