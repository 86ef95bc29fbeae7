// Stand-in for Minecraft's ItemCost: written from this project's calls, not the real class.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** What a trade asks for: an item and a count. */
public record ItemCost(Item item, int count) {
    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }

    /** Same item (components are not compared in the stand-in). */
    public boolean test(ItemStack stack) {
        return stack.is(item);
    }
}
