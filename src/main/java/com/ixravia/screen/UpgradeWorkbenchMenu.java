package com.ixravia.screen;

import com.ixravia.blocks.ModBlocks;
import com.ixravia.recipe.ModRecipes;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

/**
 * Workbench menu: slot 0 takes the base upgrade, slot 1 the amethyst shard, slot 2 shows the
 * result of the workbench recipe that matches them (empty when none does). Player slots follow at
 * 3-38. The result is looked up on the server only; a client menu gets it through menu sync.
 */
public class UpgradeWorkbenchMenu extends AbstractContainerMenu {
    public static final int BASE_SLOT = 0;
    public static final int ADDITION_SLOT = 1;
    public static final int RESULT_SLOT = 2;
    private static final int INV_START = 3;
    private static final int INV_END = 30;
    private static final int HOTBAR_END = 39;
    private static final int BASE_X = 27;
    private static final int ADDITION_X = 76;
    private static final int RESULT_X = 134;
    private static final int SLOT_Y = 47;
    private static final int PLAYER_INV_X = 8;
    private static final int PLAYER_INV_Y = 84;
    private static final int HOTBAR_Y = 142;

    private final Container inputSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            UpgradeWorkbenchMenu.this.slotsChanged(this);
        }
    };
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final ContainerLevelAccess access;
    private final Level level;

    public UpgradeWorkbenchMenu(int containerId, Inventory inventory) {
        // Opened with no block position, so stillValid has no block to check against.
        this(containerId, inventory, ContainerLevelAccess.NULL);
    }

    public UpgradeWorkbenchMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(ModMenuTypes.UPGRADE_WORKBENCH_MENU, containerId);
        this.access = access;
        this.level = inventory.player.level();

        this.addSlot(new Slot(this.inputSlots, BASE_SLOT, BASE_X, SLOT_Y));
        this.addSlot(new Slot(this.inputSlots, ADDITION_SLOT, ADDITION_X, SLOT_Y));
        this.addSlot(new ResultSlot(this.resultSlots, 0, RESULT_X, SLOT_Y));

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.addSlot(new Slot(inventory, column + row * 9 + 9, PLAYER_INV_X + column * 18, PLAYER_INV_Y + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(inventory, column, PLAYER_INV_X + column * 18, HOTBAR_Y));
        }
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == this.inputSlots) {
            this.createResult();
        }
    }

    /**
     * Sets the result slot from the recipe found for the two inputs, or empties it.
     */
    private void createResult() {
        if (!(this.level instanceof ServerLevel serverLevel)) {
            return;
        }

        SmithingRecipeInput input = new SmithingRecipeInput(ItemStack.EMPTY, this.inputSlots.getItem(BASE_SLOT), this.inputSlots.getItem(ADDITION_SLOT));
        Optional<RecipeHolder<SmithingRecipe>> recipe = serverLevel.recipeAccess().getRecipeFor(ModRecipes.UPGRADE_WORKBENCH_RECIPE_TYPE, input, serverLevel);
        ItemStack result = recipe.map(holder -> holder.value().assemble(input, serverLevel.registryAccess())).orElse(ItemStack.EMPTY);
        this.resultSlots.setItem(0, result);
    }

    /**
     * Called after the result was taken: one of each input is used, then the result is looked up
     * again for what is left.
     */
    private void onResultTaken() {
        this.inputSlots.getItem(BASE_SLOT).shrink(1);
        this.inputSlots.getItem(ADDITION_SLOT).shrink(1);
        this.inputSlots.setChanged();
    }

    public boolean hasResult() {
        return !this.resultSlots.getItem(0).isEmpty();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index == RESULT_SLOT) {
            if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
            slot.onTake(player, original);
            return original;
        }

        if (index < INV_START) {
            if (!this.moveItemStackTo(stack, INV_START, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (stack.is(Items.AMETHYST_SHARD)) {
            if (!this.moveItemStackTo(stack, ADDITION_SLOT, ADDITION_SLOT + 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!this.moveItemStackTo(stack, BASE_SLOT, BASE_SLOT + 1, false)) {
            // Neither input takes it, so it moves between the main inventory and the hotbar.
            boolean moved = index < INV_END
                    ? this.moveItemStackTo(stack, INV_END, HOTBAR_END, false)
                    : this.moveItemStackTo(stack, INV_START, INV_END, false);
            if (!moved) {
                return ItemStack.EMPTY;
            }
        }

        if (stack.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.DRIED_GHAST_WORKBENCH);
    }

    /**
     * Inputs left in the bench go back to the player when the menu closes (server side, where the
     * inventory is the real one).
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        if (this.level instanceof ServerLevel) {
            this.clearContainer(player, this.inputSlots);
        }
    }

    private class ResultSlot extends Slot {
        public ResultSlot(Container container, int slot, int x, int y) {
            super(container, slot, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public void onTake(Player player, ItemStack stack) {
            super.onTake(player, stack);
            UpgradeWorkbenchMenu.this.onResultTaken();
        }
    }
}
