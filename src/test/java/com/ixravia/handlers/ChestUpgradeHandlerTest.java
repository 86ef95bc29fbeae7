/*
 * Exercises the chest upgrade through a joined player. A sneaking main-hand interaction must leave
 * a ChestMenu open, and the ghast's tags decide how many rows it has. Items put in a chest slot
 * must survive saveWithoutId and load into a fresh ghast, and must fall as a single item entity
 * when that ghast is killed. Every test reaches the chest through sneakClick.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.ValueStore;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J22: sneak-click opens the ghast's chest; its contents are saved with the ghast and dropped when it dies. */
class ChestUpgradeHandlerTest {
    /**
     * JUnit creates a new directory for each test, and setUp hands it to Play.join.
     */
    @TempDir
    Path saveDir;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        player = Play.join(saveDir, "Porter");
        level = player.serverLevel();
    }

    /**
     * Sneaking is switched on only around interactOn and reset before the check, so later plain
     * clicks in the same test are not treated as sneaking. Fails unless the player's open menu is
     * then a ChestMenu, and returns that menu.
     */
    private ChestMenu sneakClick(HappyGhast ghast) {
        player.setShiftKeyDown(true);
        player.interactOn(ghast, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        return assertInstanceOf(ChestMenu.class, player.containerMenu);
    }

    @Test
    void chestOpensKeepsItsItemsThroughASaveAndDropsThemOnDeath() {
        HappyGhast ghast = Play.ghastNear(player, 3, 0, 0, "chest_upgrade");
        ChestMenu menu = sneakClick(ghast);
        // The basic chest_upgrade tag gives two rows; the legendary test expects four.
        assertEquals(2, menu.getRowCount());
        // A ChestMenu lists the chest's slots before the player's, so slot 3 (below 2 × 9 = 18) is
        // in the ghast's storage.
        menu.getSlot(3).set(new ItemStack(Items.DIAMOND, 7));
        player.closeContainer();

        ValueStore saved = new ValueStore();
        ghast.saveWithoutId(saved);
        // The first ghast is discarded, so any chest the reloaded ghast shows must come from the
        // saved data alone.
        ghast.discard();
        HappyGhast loaded = Play.ghastNear(player, 3, 0, 0);
        loaded.load(saved.asInput());
        // Reopening only works if load restored chest_upgrade, and slot 3 must still hold all 7
        // diamonds.
        assertEquals(7, sneakClick(loaded).getSlot(3).getItem().getCount());
        player.closeContainer();

        loaded.kill(level);
        // Exactly one ItemEntity within 4 blocks: the 7 diamonds drop as one stack and nothing
        // else lands there.
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, loaded.getBoundingBox().inflate(4));
        assertEquals(1, drops.size(), "the chest's contents drop");
        assertTrue(drops.get(0).getItem().is(Items.DIAMOND));
        assertEquals(7, drops.get(0).getItem().getCount());
    }

    @Test
    void legendaryChestHasFourRowsAndAPlainClickOpensNothing() {
        HappyGhast ghast = Play.ghastNear(player, 3, 0, 0, "chest_upgrade", "legendary_chest_upgrade");
        player.interactOn(ghast, InteractionHand.MAIN_HAND);
        // A plain click leaves the player's own inventoryMenu as the open menu.
        assertSame(player.inventoryMenu, player.containerMenu, "no chest without sneaking");

        assertEquals(4, sneakClick(ghast).getRowCount());
    }
}
