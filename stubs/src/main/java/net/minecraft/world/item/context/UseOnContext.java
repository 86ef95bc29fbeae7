// Stand-in for Minecraft's UseOnContext: written from this project's calls, not the real class.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Using an item on a block: who, where, with which hand and stack (the stand-in makes none). */
public abstract class UseOnContext {
    public abstract Player getPlayer();

    public abstract InteractionHand getHand();

    public abstract Level getLevel();

    public abstract ItemStack getItemInHand();
}
