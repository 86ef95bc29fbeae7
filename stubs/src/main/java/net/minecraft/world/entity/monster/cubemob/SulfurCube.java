// Stand-in for Minecraft's SulfurCube: written from this project's calls, not the real class.
package net.minecraft.world.entity.monster.cubemob;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * A cube that swallows an item of a matching archetype (here: TNT is "explosive"); a cube holding
 * TNT primes it when it stands on a powered position (checked every server tick).
 */
public class SulfurCube extends Mob {
    public static final String EXPLOSIVE = "explosive";
    public static final int PRIMED_FUSE = 80;

    private PrimedTnt primedTnt;

    public SulfurCube(EntityType<? extends SulfurCube> type, Level level) {
        super(type, level);
    }

    /** The archetypes the stack fits; empty when the cube would not take it. */
    public List<String> matchingArchetypes(ItemStack stack) {
        return stack.is(Items.TNT) ? List.of(EXPLOSIVE) : List.of();
    }

    public ItemStack getHeldItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    /** Clicking with a matching item while empty-handed: the cube swallows one of it. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || matchingArchetypes(stack).isEmpty() || !getHeldItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        equipItem(stack.split(1));
        return InteractionResult.SUCCESS;
    }

    /** Holding TNT on a position with a redstone signal: the TNT is primed at the cube. */
    protected void primeWhenOnPoweredPosition() {
        if (primedTnt != null || !(level() instanceof ServerLevel level) || !getHeldItem().is(Items.TNT)) {
            return;
        }
        if (!level.hasNeighborSignal(blockPosition()) && level.getBestNeighborSignal(blockPosition()) <= 0) {
            return;
        }
        PrimedTnt tnt = new PrimedTnt(level, getX(), getY(), getZ(), this);
        tnt.setFuse(PRIMED_FUSE);
        level.addFreshEntity(tnt);
        primedTnt = tnt;
        setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive()) {
            primeWhenOnPoweredPosition();
        }
    }
}
