// Stand-in for Minecraft's Stats: written from this project's calls, not the real class.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

public class Stats {
    public static final StatType<Item> ITEM_CRAFTED = new StatType<>("crafted");
    public static final StatType<Item> ITEM_USED = new StatType<>("used");
    public static final StatType<Identifier> CUSTOM = new StatType<>("custom");
    public static final Identifier INTERACT_WITH_SMITHING_TABLE = Identifier.withDefaultNamespace("interact_with_smithing_table");
}
