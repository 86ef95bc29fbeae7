/*
 * A stone column at x 12 stops arrows the archer shoots east, and level.getLightningStrikes
 * records every strike position. Without a tag nothing strikes. With lightning_upgrade exactly one
 * strike lands at the wall, and with the legendary tag the impact is struck first, then an entity
 * near it.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J16: arrows of a player near a lightning ghast call lightning where they land. */
class LightningHandlerTest {
    @TempDir
    Path saveDir;
    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer archer;
    private HappyGhast ghast;

    @BeforeEach
    void setUp() {
        archer = Play.join(saveDir, "Archer");
        host = StandInHost.get();
        level = archer.serverLevel();
        // The ghast sits 3 up and 4 along Z from the archer, near the shooter rather than the
        // wall.
        ghast = Play.ghastNear(archer, 0, 3, 4);
        // A wall 12 blocks east of the archer stops the arrows.
        for (int y = -2; y <= 3; y++) {
            // Six blocks from two below to three above the archer's feet at x 12, z 0; flag 3
            // updates neighbours and tells clients.
            level.setBlock(new BlockPos(12, (int) archer.getY() + y, 0), Blocks.STONE.defaultBlockState(), 3);
        }
    }

    /** The archer shoots east, the way a drawn bow releases an arrow; the arrow sticks in the wall. */
    private void shootIntoWall() {
        Arrow arrow = new Arrow(level, archer);
        // Direction +X at speed 3 with no inaccuracy gives a straight, repeatable path; 10 ticks
        // is enough to reach the wall 12 blocks away.
        arrow.shoot(1, 0, 0, 3.0F, 0.0F);
        level.addFreshEntity(arrow);
        host.tick(10);
    }

    @Test
    void arrowNearLightningGhastCallsLightningWhereItLands() {
        shootIntoWall();
        // The first shot, made before any tag, is the control.
        assertEquals(List.of(), level.getLightningStrikes(), "no upgrade, no lightning");

        ghast.addTag("lightning_upgrade");
        shootIntoWall();

        assertEquals(1, level.getLightningStrikes().size());
        Vec3 strike = level.getLightningStrikes().get(0);
        // Only X and Z are checked, each within half a block; the height of the strike is left
        // open.
        assertEquals(12.0, strike.x, 0.5);
        assertEquals(0.0, strike.z, 0.5);
    }

    @Test
    void legendaryLightningAlsoStrikesWhatStandsNearTheImpact() {
        ghast.addTag("legendary_lightning_upgrade");
        // From the impact near (12, feet + 1.5, 0), this zombie is about √(1 + 2.25 + 4) ≈ 2.7
        // blocks away, while the one at z 8 is about √(1 + 2.25 + 64) ≈ 8.2.
        Zombie near = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), 11, archer.getY(), 2);
        Zombie far = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), 11, archer.getY(), 8);

        shootIntoWall();

        List<Vec3> strikes = level.getLightningStrikes();
        // The impact strike must be the first in the list and within one block of the wall point.
        assertTrue(strikes.get(0).distanceTo(new Vec3(12, archer.getY() + 1.5, 0)) < 1.0, "impact first: " + strikes);
        // contains compares Vec3 values exactly, so the strike must be at the zombie's exact
        // position.
        assertTrue(strikes.contains(near.position()), "the zombie by the wall is struck: " + strikes);
        assertTrue(!strikes.contains(far.position()), "out of the 4-block reach: " + strikes);
    }
}
