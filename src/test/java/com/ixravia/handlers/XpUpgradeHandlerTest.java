/*
 * Rides an xp ghast with two orbs placed along X, 7 points at 10 blocks and 5 points at 30. It
 * ticks 40 at a time, and totalExperience traces which orbs reach the rider under the basic and
 * then the legendary range.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J9: orbs within 16 blocks of the rider of an xp ghast fly to the rider (48 with the legendary tag). */
class XpUpgradeHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void orbsArePulledToTheRider() {
        ServerPlayer rider = Play.join(saveDir, "OrbRider");
        StandInHost host = StandInHost.get();
        ServerLevel level = rider.serverLevel();
        HappyGhast ghast = Play.ghastAt(level, 0, 0, 0, "xp_upgrade");
        rider.startRiding(ghast);
        ExperienceOrb near = new ExperienceOrb(level, rider.getX() + 10, rider.getY(), rider.getZ(), 7);
        ExperienceOrb far = new ExperienceOrb(level, rider.getX() + 30, rider.getY(), rider.getZ(), 5);
        level.addFreshEntity(near);
        level.addFreshEntity(far);

        // After 40 ticks only the near orb is collected, for a total of 7, and the far orb has not
        // moved at all.
        host.tick(40);
        assertTrue(near.isRemoved());
        assertEquals(7, rider.totalExperience);
        assertEquals(rider.getX() + 30, far.getX(), 1e-9, "30 blocks is beyond the basic range");

        // With the legendary tag the 30-block orb arrives within the next 40 ticks: 7 + 5 = 12.
        ghast.addTag("legendary_xp_upgrade");
        host.tick(40);
        assertEquals(12, rider.totalExperience);
    }
}
