// Stand-in for Minecraft's ColorItems: written from this project's calls, not the real class.
package net.minecraft.world.item;

import java.util.EnumMap;
import java.util.Map;

/** One item per dye color (e.g. the sixteen wools). */
public final class ColorItems {
    private final Map<DyeColor, Item> items;

    public ColorItems(Map<DyeColor, Item> items) {
        this.items = new EnumMap<>(items);
    }

    public Item get(DyeColor color) {
        return items.get(color);
    }

    public Item red() {
        return get(DyeColor.RED);
    }
}
