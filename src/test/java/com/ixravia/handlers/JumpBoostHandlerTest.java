/*
 * A player joins with a jump-boost ghast 6 blocks away and gets no effect over 80 ticks. Moving
 * the ghast to 3 blocks gives amplifier 1 on the next tick, and adding the legendary tag gives
 * amplifier 2 one tick later.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J8: within 5 blocks of a jump boost ghast a player gets Jump Boost II; the legendary tag raises it to III at once. */
class JumpBoostHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void playersNearTheGhastGetJumpBoost() {
        ServerPlayer player = Play.join(saveDir, "Jumper");
        StandInHost host = StandInHost.get();
        HappyGhast ghast = Play.ghastNear(player, 6, 0, 0, "jump_boost_upgrade");

        host.tick(80);
        assertFalse(player.hasEffect(MobEffects.JUMP_BOOST), "6 blocks away is out of range");

        // The ghast is moved relative to the player, 3 blocks east, inside the 5-block range.
        ghast.setPos(player.getX() + 3, player.getY(), player.getZ());
        host.tick(1);
        // Effect amplifiers count from zero, so 1 is Jump Boost II.
        assertEquals(1, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());

        ghast.addTag("legendary_jump_boost_upgrade");
        host.tick(1);
        assertEquals(2, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
    }
}
