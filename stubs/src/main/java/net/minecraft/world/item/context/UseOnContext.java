// Stand-in for Minecraft's UseOnContext: written from this project's calls, not the real class.
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Using an item on a block: who, where, with which hand and stack. */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack itemStack) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
    }

    public Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public Level getLevel() {
        return level;
    }

    public ItemStack getItemInHand() {
        return itemStack;
    }
}
