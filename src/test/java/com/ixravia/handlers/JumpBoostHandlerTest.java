package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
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
        StandInHost host = StandInHost.get();
        MinecraftServer server = host.startServer(saveDir);
        ServerPlayer player = host.join("Jumper");
        ServerLevel level = server.overworld();
        HappyGhast ghast = EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND);
        ghast.setPos(player.getX() + 6, player.getY(), player.getZ());
        level.addFreshEntity(ghast);
        ghast.addTag("jump_boost_upgrade");

        host.tick(80);
        assertFalse(player.hasEffect(MobEffects.JUMP_BOOST), "6 blocks away is out of range");

        ghast.setPos(player.getX() + 3, player.getY(), player.getZ());
        host.tick(1);
        assertEquals(1, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());

        ghast.addTag("legendary_jump_boost_upgrade");
        host.tick(1);
        assertEquals(2, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
    }
}
