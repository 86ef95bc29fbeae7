/*
 * Checks the redstone ghast's aura from two sides: the neighbour signals the level reports at
 * block positions relative to the ghast, and the primed TNT that nearby sulfur cubes produce. Each
 * test gets a fresh player and a redstone ghast from setUp. The tick counts below therefore start
 * from a new level.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J20: blocks near a redstone ghast read as powered; the ghast's own sulfur cubes ignore that aura. */
class RedstoneUpgradeHandlerTest {
    @TempDir
    Path saveDir;
    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer player;
    private HappyGhast ghast;

    @BeforeEach
    void setUp() {
        player = Play.join(saveDir, "Engineer");
        host = StandInHost.get();
        level = player.serverLevel();
        ghast = Play.ghastNear(player, 6, 3, 0, "redstone_upgrade");
    }

    /**
     * Counts every primed TNT within 32 blocks of the ghast's box, whichever cube primed it, so
     * each assertion reads a running total.
     */
    private int primedTnt() {
        return level.getEntitiesOfClass(PrimedTnt.class, ghast.getBoundingBox().inflate(32)).size();
    }

    @Test
    void blocksNearTheGhastArePoweredButItsSulfurCubesIgnoreIt() {
        ghast.addTag("sulfur_cube_upgrade");
        host.tick(5);

        // The near block is 6 along X and 3 down from the ghast, and the far one 12 along X at the
        // ghast's height, so the aura's edge lies between them.
        BlockPos near = ghast.blockPosition().offset(6, -3, 0);
        BlockPos far = ghast.blockPosition().offset(12, 0, 0);
        assertTrue(level.hasNeighborSignal(near));
        // 15 is full redstone strength, reported both as the best neighbour signal and as the
        // signal seen from above.
        assertEquals(15, level.getBestNeighborSignal(near));
        assertEquals(15, level.getSignal(near, Direction.UP));
        assertFalse(level.hasNeighborSignal(far));
        // Five ticks with the sulfur cube tag are enough for exactly one cube to appear within 8
        // blocks.
        assertEquals(1, level.getEntitiesOfClass(SulfurCube.class, ghast.getBoundingBox().inflate(8)).size());
        assertEquals(0, primedTnt(), "the summoned cube holds its TNT inside the aura");

        ghast.kill(level);
        // One tick after the kill is all the time the aura gets to end.
        host.tick();
        assertFalse(level.hasNeighborSignal(near), "the aura ends with the ghast");
    }

    @Test
    void summonedCubesStillPrimeOnRealRedstoneAndWildCubesUseTheAura() {
        SulfurCube wild = Play.spawn(new SulfurCube(EntityTypes.SULFUR_CUBE, level), ghast.getX() + 3, ghast.getY(), ghast.getZ());
        // The wild cube stands 3 blocks from the ghast and is handed TNT, with no redstone placed
        // near it.
        Play.useOn(player, new ItemStack(Items.TNT), wild);
        host.tick(2);
        assertEquals(1, primedTnt(), "a wild cube primes inside the aura");

        ghast.addTag("sulfur_cube_upgrade");
        host.tick(2);
        SulfurCube summoned = level.getEntitiesOfClass(SulfurCube.class, ghast.getBoundingBox().inflate(8),
                cube -> cube.entityTags().contains("sulfur_cube_upgrade")).get(0);
        // The total is still 1, which is the wild cube's TNT, so the summoned cube has not primed
        // inside the aura.
        assertEquals(1, primedTnt());
        // A redstone block under the summoned cube gives real power, and flag 3 updates neighbours
        // and sends the change to clients.
        level.setBlock(summoned.blockPosition().below(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        host.tick();
        assertEquals(2, primedTnt(), "real redstone still primes it");
    }
}
