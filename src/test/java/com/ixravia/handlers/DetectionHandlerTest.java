package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J11: mobs within 40 blocks of a detection ghast glow (players never), and stop when the ghast loses the upgrade. */
class DetectionHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void mobsNearTheGhastGlow() {
        StandInHost host = StandInHost.get();
        MinecraftServer server = host.startServer(saveDir);
        ServerPlayer player = host.join("Detective");
        ServerLevel level = server.overworld();
        HappyGhast ghast = EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND);
        level.addFreshEntity(ghast);
        ghast.addTag("detection_upgrade");
        Zombie near = zombieAt(level, ghast.getX() + 20);
        Zombie far = zombieAt(level, ghast.getX() + 60);

        host.tick(1);
        assertTrue(near.hasGlowingTag());
        assertFalse(far.hasGlowingTag());
        assertFalse(player.hasGlowingTag());

        ghast.removeTag("detection_upgrade");
        host.tick(1);
        assertFalse(near.hasGlowingTag());
    }

    private static Zombie zombieAt(ServerLevel level, double x) {
        Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
        zombie.setPos(x, 0, 0);
        level.addFreshEntity(zombie);
        return zombie;
    }
}
