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

    public Item white() {
        return get(DyeColor.WHITE);
    }

    public Item orange() {
        return get(DyeColor.ORANGE);
    }

    public Item magenta() {
        return get(DyeColor.MAGENTA);
    }

    public Item lightBlue() {
        return get(DyeColor.LIGHT_BLUE);
    }

    public Item yellow() {
        return get(DyeColor.YELLOW);
    }

    public Item lime() {
        return get(DyeColor.LIME);
    }

    public Item pink() {
        return get(DyeColor.PINK);
    }

    public Item gray() {
        return get(DyeColor.GRAY);
    }

    public Item lightGray() {
        return get(DyeColor.LIGHT_GRAY);
    }

    public Item cyan() {
        return get(DyeColor.CYAN);
    }

    public Item purple() {
        return get(DyeColor.PURPLE);
    }

    public Item blue() {
        return get(DyeColor.BLUE);
    }

    public Item brown() {
        return get(DyeColor.BROWN);
    }

    public Item green() {
        return get(DyeColor.GREEN);
    }

    public Item red() {
        return get(DyeColor.RED);
    }

    public Item black() {
        return get(DyeColor.BLACK);
    }
}
