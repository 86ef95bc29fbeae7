/*
 * Puts the player near totem ghasts and deals a deadly hit straight through hurtServer, with no
 * ticks in between, so the save has to happen inside that damage call. The first test checks what
 * the player is left with and that the plain ghast dies. The second checks which ghast is picked
 * when two are near, and that moving the remaining one 40 blocks away lets the hit kill.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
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
        player = Play.join(saveDir, "Daredevil");
        level = player.serverLevel();
    }

    private void takeDeadlyHit() {
        // 100 damage is far above a fresh player's 20 health, so without a save this hit kills.
        player.hurtServer(level, level.damageSources().generic(), 100.0F);
    }

    @Test
    void totemGhastSavesThePlayerAndIsUsedUp() {
        HappyGhast ghast = Play.ghastNear(player, 10, 2, 0, "totem_upgrade");

        takeDeadlyHit();

        assertTrue(player.isAlive());
        // Health 1 with regeneration, absorption and fire resistance is the same outcome a vanilla
        // totem of undying gives.
        assertEquals(1.0F, player.getHealth());
        assertTrue(player.hasEffect(MobEffects.REGENERATION));
        assertTrue(player.hasEffect(MobEffects.ABSORPTION));
        assertTrue(player.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertFalse(ghast.isAlive(), "the plain totem ghast is used up");
    }

    @Test
    void legendaryGhastIsPreferredAndKeptWhileAFarGhastNeverSaves() {
        HappyGhast plain = Play.ghastNear(player, 5, 2, 0, "totem_upgrade");
        // The legendary ghast is the farther one, 20 blocks against 5, so it is chosen for its
        // kind and not for being closer.
        HappyGhast legendary = Play.ghastNear(player, 20, 2, 0, "legendary_totem_upgrade");

        takeDeadlyHit();
        assertTrue(player.isAlive());
        assertTrue(legendary.isAlive());
        assertTrue(plain.isAlive(), "the legendary save spares the plain ghast");

        plain.discard();
        // With the plain ghast discarded and the legendary one moved to 40 blocks along X, no
        // totem ghast is left within reach.
        legendary.setPos(player.getX() + 40, legendary.getY(), legendary.getZ());
        takeDeadlyHit();
        assertFalse(player.isAlive(), "out of reach: no save");
    }
}
