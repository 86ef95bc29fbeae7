// Stand-in for Minecraft's InventoryMenu: written from this project's calls, not the real class.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The player's own menu: 0 craft result, 1-4 craft grid (a scratch container here), 5-8 armor
 * (inventory 39..36), 9-35 main inventory, 36-44 hotbar, 45 off hand.
 */
public class InventoryMenu extends AbstractContainerMenu {
    public static final int CONTAINER_ID = 0;
    public static final int INV_SLOT_START = 9;
    public static final int INV_SLOT_END = 36;
    public static final int USE_ROW_SLOT_START = 36;
    public static final int USE_ROW_SLOT_END = 45;

    private final SimpleContainer craftSlots = new SimpleContainer(5);

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, CONTAINER_ID);
        addSlot(new Slot(craftSlots, 0, 154, 28) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(craftSlots, 1 + i, 98 + (i % 2) * 18, 18 + (i / 2) * 18));
        }
        for (int i = 0; i < 4; i++) {
            // These are plain slots that take any stack, unlike Minecraft's armor slots, which
            // take only items for their equipment slot.
            addSlot(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142));
        }
        addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Moves only ever target slots 9 to 44, so shift-clicked armor never reaches slots 5-8,
        // unlike Minecraft.
        return quickMoveSlot(index, stack -> {
            if (index < INV_SLOT_START) {
                return moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
            } else if (index < INV_SLOT_END) {
                return moveItemStackTo(stack, USE_ROW_SLOT_START, USE_ROW_SLOT_END, false);
            } else if (index < USE_ROW_SLOT_END) {
                return moveItemStackTo(stack, INV_SLOT_START, INV_SLOT_END, false);
            }
            return moveItemStackTo(stack, INV_SLOT_START, USE_ROW_SLOT_END, false);
        });
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        clearContainer(player, craftSlots);
    }
}
