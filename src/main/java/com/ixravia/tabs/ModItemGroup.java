package com.ixravia.tabs;

import com.ixravia.items.ModItems;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The mod's creative tab. It lists every item registered under the "happy_ghast" namespace, in
 * registration order, including the block items.
 */
public final class ModItemGroup {
    public static final CreativeModeTab HAPPY_GHAST_GROUP = Registry.register(
            BuiltInRegistries.CREATIVE_MODE_TAB,
            Identifier.fromNamespaceAndPath("happy_ghast", "happy_ghast"),
            CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.happy_ghast.happy_ghast"))
                    .icon(() -> new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK))
                    .displayItems((parameters, output) -> {
                        // Read when the tab is built, so items registered after this class loads
                        // (the blocks' items) are listed too.
                        for (Item item : BuiltInRegistries.ITEM) {
                            if ("happy_ghast".equals(BuiltInRegistries.ITEM.getKey(item).getNamespace())) {
                                output.accept(item);
                            }
                        }
                    })
                    .build());

    private ModItemGroup() {}

    /**
     * Does nothing itself; calling it initializes this class, which registers the tab.
     */
    public static void initialize() {
    }
}
