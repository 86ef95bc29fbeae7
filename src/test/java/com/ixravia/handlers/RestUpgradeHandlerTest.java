/*
 * Exercises the rest upgrade in two scenes. In the first, a free ghast must stay fixed against a
 * push until the horn moves it. In the second, the horn and the rest hold leave a ridden ghast
 * alone while a second, free ghast answers. Positions are compared exactly, so the called spot is
 * recomputed from the player's current look by behindPlayer.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.ixravia.Play;
import com.ixravia.items.ModItems;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J21: an unridden rest ghast stays at its anchor; the ringing goat horn calls the nearest ghast and re-anchors it. */
class RestUpgradeHandlerTest {
    @TempDir
    Path saveDir;
    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        player = Play.join(saveDir, "Shepherd");
        host = StandInHost.get();
        level = player.serverLevel();
    }

    private HappyGhast restingGhastAt(double x, double y, double z) {
        return Play.ghastAt(level, x, y, z, "rest_upgrade");
    }

    private void blowHorn() {
        Play.use(player, new ItemStack(ModItems.RINGING_GOAT_HORN));
    }

    /** Where the horn puts a called ghast: 4 blocks behind the player, 3 above. */
    private Vec3 behindPlayer() {
        Vec3 look = player.getLookAngle();
        // Only the horizontal look components are used, scaled by 4. For a look of (0, 0, 1) the
        // result is (x, y + 3, z - 4).
        return new Vec3(player.getX() - look.x * 4, player.getY() + 3, player.getZ() - look.z * 4);
    }

    @Test
    void restingGhastHoldsItsAnchorUntilTheHornCallsIt() {
        HappyGhast ghast = restingGhastAt(20, 5, 0);
        // The tick before the push lets the ghast settle at 20, 5, 0 before any motion is applied.
        host.tick();
        // The push is 0.8 along X and 0.2 up, yet after five ticks the position must still equal
        // the anchor exactly.
        ghast.setDeltaMovement(0.8, 0.2, 0);
        host.tick(5);
        assertEquals(new Vec3(20, 5, 0), ghast.position());

        blowHorn();
        host.tick(5);
        assertEquals(behindPlayer(), ghast.position(), "called, and held at the new spot");
    }

    @Test
    void riddenGhastIsNeitherHeldNorCalled() {
        HappyGhast ridden = restingGhastAt(2, 5, 0);
        HappyGhast free = restingGhastAt(30, 5, 0);
        host.tick();
        player.startRiding(ridden);
        // zza is forward input. Holding it at 1 for five ticks flies the ridden ghast, and it is
        // reset to 0 afterwards so the ghast does not keep flying.
        player.zza = 1.0F;
        host.tick(5);
        player.zza = 0.0F;
        Vec3 flownTo = ridden.position();
        assertNotEquals(new Vec3(2, 5, 0), flownTo, "a rider can fly it away");

        blowHorn();
        // One tick is enough for the free ghast, 30 blocks out, to be placed at the called spot.
        host.tick();
        assertEquals(flownTo, ridden.position(), "the horn skips the ghast being ridden");
        assertEquals(behindPlayer(), free.position());

        player.stopRiding();
        // After three ticks the dismounted ghast must be at the spot it was flown to, not at its
        // first anchor of 2, 5, 0.
        host.tick(3);
        assertEquals(flownTo, ridden.position(), "after the dismount it rests where it was left");
    }
}
