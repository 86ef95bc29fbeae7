package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J7: a rider of a ghast with the night vision, slow falling, fire resistance, regeneration and
 * invisibility upgrades gets all five; the ghast itself gets fire resistance, regeneration (also
 * while fire resistant) and invisibility; dismounting ends the invisibility of both.
 */
class RiderEffectHandlersTest {
    @TempDir
    Path saveDir;

    @Test
    void riderAndGhastGetTheUpgradeEffects() {
        ServerPlayer rider = Play.join(saveDir, "EffectRider");
        StandInHost host = StandInHost.get();
        HappyGhast ghast = Play.ghastNear(rider, 2, 0, 0, "night_vision_upgrade", "slow_falling_upgrade",
                "fire_resistance_upgrade", "regeneration_upgrade", "invisibility_upgrade");
        rider.startRiding(ghast);

        // Handlers refresh on a cadence of up to 100 ticks of game time.
        host.tick(100);
        assertTrue(rider.hasEffect(MobEffects.NIGHT_VISION));
        assertTrue(rider.hasEffect(MobEffects.SLOW_FALLING));
        assertTrue(rider.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(rider.hasEffect(MobEffects.REGENERATION));
        assertTrue(rider.hasEffect(MobEffects.INVISIBILITY));
        assertTrue(ghast.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertTrue(ghast.hasEffect(MobEffects.REGENERATION), "a fire-resistant ghast regenerates too");
        assertTrue(ghast.isInvisible());

        rider.stopRiding();
        host.tick(1);
        assertFalse(rider.hasEffect(MobEffects.INVISIBILITY));
        assertFalse(ghast.isInvisible());
    }

    @Test
    void aRiderAlreadyInvisibleFromAPotionStillHidesTheGhast() {
        ServerPlayer rider = Play.join(saveDir, "PotionRider");
        StandInHost host = StandInHost.get();
        HappyGhast ghast = Play.ghastAt(rider.serverLevel(), 0, 0, 0, "invisibility_upgrade");
        rider.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, 3600));
        rider.startRiding(ghast);

        host.tick(1);
        assertTrue(ghast.isInvisible());
    }
}
