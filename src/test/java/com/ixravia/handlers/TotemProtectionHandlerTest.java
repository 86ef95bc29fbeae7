package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J23: a player who would die near a totem ghast lives; a plain totem ghast is used up, a legendary one is not. */
class TotemProtectionHandlerTest {
    @TempDir
    Path saveDir;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        StandInHost host = StandInHost.get();
        level = host.startServer(saveDir).overworld();
        player = host.join("Daredevil");
    }

    private HappyGhast ghastWith(String tag, double dx) {
        HappyGhast ghast = EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND);
        ghast.setPos(player.getX() + dx, player.getY() + 2, player.getZ());
        level.addFreshEntity(ghast);
        ghast.addTag(tag);
        return ghast;
    }

    private void takeDeadlyHit() {
        player.hurtServer(level, level.damageSources().generic(), 100.0F);
    }

    @Test
    void totemGhastSavesThePlayerAndIsUsedUp() {
        HappyGhast ghast = ghastWith("totem_upgrade", 10);

        takeDeadlyHit();

        assertTrue(player.isAlive());
        assertEquals(1.0F, player.getHealth());
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
        assertTrue(player.hasEffect(MobEffects.ABSORPTION));
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertFalse(ghast.isAlive(), "the plain totem ghast is used up");
    }

    @Test
    void legendaryGhastIsPreferredAndKeptWhileAFarGhastNeverSaves() {
        HappyGhast plain = ghastWith("totem_upgrade", 5);
        HappyGhast legendary = ghastWith("legendary_totem_upgrade", 20);

        takeDeadlyHit();
        assertTrue(player.isAlive());
        assertTrue(legendary.isAlive());
        assertTrue(plain.isAlive(), "the legendary save spares the plain ghast");

        plain.discard();
        legendary.setPos(player.getX() + 40, legendary.getY(), legendary.getZ());
        takeDeadlyHit();
        assertFalse(player.isAlive(), "out of reach: no save");
    }
}
