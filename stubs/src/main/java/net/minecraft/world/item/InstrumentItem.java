// Stand-in for Minecraft's InstrumentItem: written from this project's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.InstrumentComponent;
import net.minecraft.world.level.Level;

/** A horn: using it starts a cooldown (the stand-in plays no sound). */
public class InstrumentItem extends Item {
    public InstrumentItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        InstrumentComponent component = stack.get(DataComponents.INSTRUMENT);
        if (component == null) {
            return InteractionResult.FAIL;
        }
        Instrument instrument = component.instrument().value();
        // The stand-in keeps no "using item" state on the entity, so the hand is not started here.
        player.getCooldowns().addCooldown(stack, Math.round(instrument.useDuration() * 20.0F));
        player.awardStat(Stats.ITEM_USED.get(this));
        return InteractionResult.CONSUME;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        InstrumentComponent component = stack.get(DataComponents.INSTRUMENT);
        return component == null ? 0 : Math.round(component.instrument().value().useDuration() * 20.0F);
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.TOOT_HORN;
    }
}
