// Stand-in for Minecraft's BlockItem: written from this project's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item of a block; registers itself as the block's item. */
public class BlockItem extends Item {
    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        Item.BY_BLOCK.put(block, this);
    }
}
