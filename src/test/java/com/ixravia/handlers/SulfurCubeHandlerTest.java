/*
 * Covers two parts of the sulfur cube upgrade: what a freshly summoned cube holds and how it
 * answers clicks, and the spawn timing and cap. setUp places a sulfur cube ghast 6 blocks off and
 * 3 up from the player. cubes() finds every sulfur cube within 64 blocks of the ghast's box, wild
 * or summoned, so the counts include cubes a test adds itself.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J19: sulfur cubes with TNT spawn leashed to the ghast; clicking them with a matching item does nothing. */
class SulfurCubeHandlerTest {
    @TempDir
    Path saveDir;
    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer player;
    private HappyGhast ghast;

    @BeforeEach
    void setUp() {
        player = Play.join(saveDir, "Sapper");
        host = StandInHost.get();
        level = player.serverLevel();
        ghast = Play.ghastNear(player, 6, 3, 0, "sulfur_cube_upgrade");
    }

    private List<SulfurCube> cubes() {
        return level.getEntitiesOfClass(SulfurCube.class, ghast.getBoundingBox().inflate(64));
    }

    @Test
    void cubeWithTntSpawnsLeashedAndIgnoresMatchingClicks() {
        // A single tick is enough for the first cube to appear.
        host.tick();

        assertEquals(1, cubes().size());
        SulfurCube cube = cubes().get(0);
        assertSame(ghast, cube.getLeashHolder());
        assertTrue(cube.getItemBySlot(EquipmentSlot.MAINHAND).is(Items.TNT));

        // A summoned cube whose TNT is gone is not refilled by a click; a wild cube takes the TNT.
        cube.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // CONSUME with the stack still at 5 means the click was swallowed without any TNT being
        // taken.
        assertEquals(InteractionResult.CONSUME, Play.useOn(player, new ItemStack(Items.TNT, 5), cube));
        assertEquals(5, player.getMainHandItem().getCount());
        assertTrue(cube.getItemBySlot(EquipmentSlot.MAINHAND).isEmpty());

        SulfurCube wild = new SulfurCube(EntityTypes.SULFUR_CUBE, level);
        level.addFreshEntity(wild);
        // The same stack of 5 is used on a wild cube, which takes one TNT and leaves 4.
        player.interactOn(wild, InteractionHand.MAIN_HAND);
        assertEquals(4, player.getMainHandItem().getCount());
    }

    @Test
    void nextCubeWaitsSixSecondsAndSpawningStopsAtTwentyFive() {
        host.tick();
        // Together with the tick above this makes 120 ticks, six seconds at 20 a tick-second. The
        // count is still 1 here, and the next tick brings the second cube.
        host.tick(119);
        assertEquals(1, cubes().size());
        host.tick();
        assertEquals(2, cubes().size());

        // 23 cubes made by hand raise the count from 2 to 25.
        for (int i = 0; i < 23; i++) {
            SulfurCube cube = new SulfurCube(EntityTypes.SULFUR_CUBE, level);
            cube.setPos(ghast.getX(), ghast.getY(), ghast.getZ() + 3);
            // The tag and the leash below match these cubes to the summoned ones.
            cube.addTag("sulfur_cube_upgrade");
            level.addFreshEntity(cube);
            cube.setLeashedTo(ghast, true);
        }
        // At the six-second pace, 240 ticks would allow two more spawns. The count staying at 25
        // shows the cap stopped them.
        host.tick(240);
        assertEquals(25, cubes().size());
    }
}
