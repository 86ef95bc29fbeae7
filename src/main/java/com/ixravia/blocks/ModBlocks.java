package com.ixravia.blocks;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The mod's blocks, each registered with a block item of the same id when this class is first
 * initialized.
 */
public class ModBlocks {
    /**
     * Registers a block under the "happy_ghast" namespace and a block item with the same id, and
     * returns the registered block.
     */
    private static Block register(String name, Function<BlockBehaviour.Properties, Block> blockFactory, BlockBehaviour.Properties settings) {
        ResourceKey<Block> blockKey = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("happy_ghast", name));
        Block block = blockFactory.apply(settings.setId(blockKey));
        Registry.register(BuiltInRegistries.BLOCK, blockKey, block);

        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("happy_ghast", name));
        BlockItem blockItem = new BlockItem(block, new Item.Properties().setId(itemKey).useBlockDescriptionPrefix());
        Registry.register(BuiltInRegistries.ITEM, itemKey, blockItem);

        return block;
    }

    public static final Block DRIED_GHAST_SHOP = register("dried_ghast_shop", DriedGhastShopBlock::new, BlockBehaviour.Properties.of().noOcclusion());
    public static final Block DRIED_GHAST_WORKBENCH = register("dried_ghast_workbench", DriedGhastWorkbenchBlock::new, BlockBehaviour.Properties.of());

    /**
     * Does nothing itself; calling it initializes this class, which registers the fields above.
     */
    public static void registerModItems() {
    }
}
