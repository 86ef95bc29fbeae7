/*
 * Places a frostveil ghast with one zombie 4 blocks away and another 40 blocks away. After one
 * tick, only the near zombie must be slowed and fully frozen, still at full health, and the client
 * must be told to tint the ghast. After the legendary tag is added, 20 more ticks must hurt the
 * near zombie while the far one stays untouched.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;
import com.ixravia.screen.ClientReceiver;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FrostveilHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void veilChillsNearbyMonstersAndTintsTheGhast() {
        ServerPlayer player = Play.join(saveDir, "Pilot");
        StandInHost host = StandInHost.get();
        ServerLevel level = player.serverLevel();
        HappyGhast ghast = Play.ghastNear(player, 3, 2, 0, "frostveil_upgrade");
        Zombie near = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), ghast.getX() + 4, ghast.getY(), ghast.getZ());
        Zombie far = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), ghast.getX() + 40, ghast.getY(), ghast.getZ());
        // Health is taken before any tick so both damage checks have a baseline.
        float health = near.getHealth();

        host.tick();

        assertTrue(near.hasEffect(MobEffects.SLOWNESS));
        // One tick must already bring the frozen ticks up to the amount needed to freeze.
        assertTrue(near.getTicksFrozen() >= near.getTicksRequiredToFreeze());
        assertEquals(health, near.getHealth(), "only the legendary veil hurts");
        assertFalse(far.hasEffect(MobEffects.SLOWNESS));
        // The client side is queried by the ghast's entity id.
        assertTrue(ClientReceiver.happyghast$shouldTintFrostveil(ghast.getId()));

        ghast.addTag("legendary_frostveil_upgrade");
        // Freezing damage must land somewhere within these 20 ticks.
        host.tick(20);
        assertTrue(near.getHealth() < health, "the legendary veil deals freezing damage");
        assertFalse(far.hasEffect(MobEffects.SLOWNESS));
    }
}
