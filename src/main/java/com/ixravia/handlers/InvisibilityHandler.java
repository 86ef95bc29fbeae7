/*
 * Players riding a happy ghast tagged invisibility_upgrade become invisible, and so does the
 * ghast. A 10-tick Invisibility effect is reapplied at least every 5 ticks. A countdown particle
 * burst plays on the player when the ride starts or ends, and on the ghast when it gains its first
 * rider or loses its last. Each tick runs player bursts first, then checks each player's vehicle
 * to activate or deactivate. Next it compares this tick's ridden ghasts with the previous set to
 * handle ghasts left without riders, and finally it advances ghast bursts. A ghast's dimension and
 * runtime entity id are stored so it can still be found after its rider leaves.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class InvisibilityHandler {

    private static final String TAG = "invisibility_upgrade";
    /**
     * The refresh interval is half the effect duration, so an effect applied at tick 100 lasting
     * to 110 is renewed at 105 before it expires.
     */
    private static final int REFRESH_INTERVAL = 5;
    private static final int EFFECT_DURATION = 10;

    /** kurze Partikel-Sequenz beim (De-)Aktivieren */
    private static final int BURST_TICKS = 6;

    // Player refresh tick bookkeeping
    private static final Map<UUID, Integer> lastAppliedTick = new HashMap<>();

    // aktive Player/Ghasts pro Tick (für Burst-Logik)
    private static final Set<UUID> activePlayers = new HashSet<>();
    /**
     * UUIDs of ghasts that had a valid rider on the latest processed tick; replaced each tick.
     */
    private static final Set<UUID> activeGhasts  = new HashSet<>();

    // Bursts (Countdown ticks)
    private static final Map<UUID, Integer> playerBurstTicks = new HashMap<>();
    /**
     * Remaining burst ticks per player or ghast UUID; 6 gives one strong first puff followed by
     * five lighter ones.
     */
    private static final Map<UUID, Integer> ghastBurstTicks  = new HashMap<>();

    // Ghast-UUID -> (worldKey, entityId) für Particle-Loop, auch wenn kein Spieler mehr auf dem Ghast ist
    private static final Map<UUID, GhastRef> ghastRefs = new HashMap<>();

    /**
     * Dimension key plus numeric entity id, enough to look the ghast up again through the server.
     */
    private static final class GhastRef {
        final ResourceKey<Level> worldKey;
        final int entityId;
        GhastRef(ResourceKey<Level> worldKey, int entityId) {
            this.worldKey = worldKey;
            this.entityId = entityId;
        }
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(InvisibilityHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        var overworld = server.overworld();
        // The overworld clock, cast to int, drives refresh timing for players in every dimension.
        int currentTick = (int) overworld.getGameTime();

        // ---- 1) Bursts für Spieler laufen lassen (player-spezifisch).
        for (var player : server.getPlayerList().getPlayers()) {
            // Bursts run before activation checks, so a burst started later this tick shows its
            // first puff on the next tick.
            tickPlayerBurst(player.level(), player);
        }

        // ---- 2) Normales Unsichtbarkeits Muster für Spieler auf Tag Ghasts.
        // legt für die nächsten 10 Ticks Invisibility auf Spieler und Ghast.
        Set<UUID> seenGhastsThisTick = new HashSet<>();

        for (var player : server.getPlayerList().getPlayers()) {
            Entity vehicle = player.isPassenger() ? player.getVehicle() : null;
            // Only a player directly riding a happy ghast with the tag counts; riding anything
            // else deactivates.
            boolean valid = vehicle != null
                    && vehicle.getType() == EntityTypes.HAPPY_GHAST
                    && vehicle.entityTags().contains(TAG);

            if (!valid) {
                // Runs for every non-riding player each tick but does nothing unless the player
                // was active.
                handlePlayerDeactivate(player); // fängt schon Aus Moment ab.
                continue;
            }

            UUID ghastUuid = vehicle.getUUID();
            seenGhastsThisTick.add(ghastUuid);

            // speichert Ghast Referenz, damit Particles auch ohne Spielerzugriff folgen können
            ghastRefs.put(ghastUuid, new GhastRef(vehicle.level().dimension(), vehicle.getId()));

            // add returns true only on the first tick of a ride, which starts the bursts once.
            boolean justActivated = activePlayers.add(player.getUUID());
            if (justActivated) {
                // Start Burst auf betroffenen Ghast und Spieler.
                startPlayerBurst(player.getUUID());
                startGhastBurst(ghastUuid);
            }

            // The default makes the difference exactly 5 for a player with no record, so the first
            // riding tick always applies the effect.
            int lastTick = lastAppliedTick.getOrDefault(player.getUUID(), currentTick - REFRESH_INTERVAL);
            boolean needsApply = !player.hasEffect(MobEffects.INVISIBILITY)
                    || (currentTick - lastTick) >= REFRESH_INTERVAL;

            if (needsApply) {
                applyInvisibility(player, vehicle);
                lastAppliedTick.put(player.getUUID(), currentTick);
            }
        }

        // Ghast Deaktivierungen (weiterhin Startet den Ghast Burst auch wenn keiner die Ghasts hält).
        Set<UUID> previouslyActive = new HashSet<>(activeGhasts);
        activeGhasts.clear();
        activeGhasts.addAll(seenGhastsThisTick);

        for (UUID wasActiveGhast : previouslyActive) {
            if (!activeGhasts.contains(wasActiveGhast)) {
                handleGhastDeactivate(server, wasActiveGhast);
            }
        }

        // Ghast bursts tickpassiv
        tickAllGhastBursts(server);
    }

    private static void applyInvisibility(ServerPlayer player, Entity vehicle) {
        // Ambient, no particles, with an icon; the same instance is given to the ghast when it is
        // a living entity.
        MobEffectInstance invis = new MobEffectInstance(
                MobEffects.INVISIBILITY,
                EFFECT_DURATION,
                0,
                true,  // ambient
                false, // particle
                true   // icon
        );

        player.addEffect(invis);
        if (vehicle instanceof LivingEntity livingGhast) {
            livingGhast.addEffect(invis);
        }
    }

    private static void handlePlayerDeactivate(ServerPlayer player) {
        UUID id = player.getUUID();
        boolean wasActive = activePlayers.remove(id);
        // Clearing the refresh record makes the next ride apply the effect at once.
        lastAppliedTick.remove(id);

        if (wasActive) {
            // Burst bei Deaktivieren des Tags
            startPlayerBurst(id);
            // Only a previously active player loses Invisibility here, ending the effect without
            // waiting out the remaining ticks.
            player.removeEffect(MobEffects.INVISIBILITY);
        }
    }

    private static void handleGhastDeactivate(MinecraftServer server, UUID ghastUuid) {
        // The burst is queued even if the ghast cannot be found; tickAllGhastBursts then only
        // counts it down.
        startGhastBurst(ghastUuid);

        // Invisibility vom Ghast entfernen, sobald kein Spieler mehr darauf reitet
        GhastRef ref = ghastRefs.get(ghastUuid);
        if (ref == null) return;

        var w = server.getLevel(ref.worldKey);
        if (w == null) return;

        // The ghast is located by the stored runtime id; if it is absent or not living, no effect
        // is removed.
        Entity e = w.getEntity(ref.entityId);
        if (e instanceof LivingEntity living) {
            living.removeEffect(MobEffects.INVISIBILITY);
        }
    }

    private static void startPlayerBurst(UUID playerUuid) {
        // Restarts at 6 even when a burst is already running.
        playerBurstTicks.put(playerUuid, BURST_TICKS);
    }

    private static void startGhastBurst(UUID ghastUuid) {
        ghastBurstTicks.put(ghastUuid, BURST_TICKS);
    }

    private static void tickPlayerBurst(ServerLevel world, ServerPlayer player) {
        UUID id = player.getUUID();
        Integer left = playerBurstTicks.get(id);
        // A count of 0 or none ends the burst and drops the entry, so 6 yields six visible ticks.
        if (left == null || left <= 0) {
            playerBurstTicks.remove(id);
            return;
        }

        // The first tick of a burst uses the larger POOF and CLOUD puff, and later ticks use a
        // lighter cloud.
        boolean first = (left == BURST_TICKS);

        // kleiner Puff um den Spieler
        double x = player.getX();
        double y = player.getY(0.55);
        double z = player.getZ();

        if (first) {
            world.sendParticles(ParticleTypes.POOF, x, y, z, 24, 0.45, 0.90, 0.45, 0.02);
            world.sendParticles(ParticleTypes.CLOUD, x, y, z, 42, 0.45, 0.90, 0.45, 0.02);
        } else {
            world.sendParticles(ParticleTypes.CLOUD, x, y, z, 18, 0.40, 0.85, 0.40, 0.015);
        }

        playerBurstTicks.put(id, left - 1);
    }

    private static void tickAllGhastBursts(MinecraftServer server) {
        var it = ghastBurstTicks.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            UUID ghastUuid = entry.getKey();
            int left = entry.getValue();

            // Expired bursts drop the ghast reference only when the ghast is no longer ridden; an
            // active ghast keeps it for later deactivation.
            if (left <= 0) {
                it.remove();
                // Referenz entfernen, wenn der Ghast nicht mehr aktiv ist.
                if (!activeGhasts.contains(ghastUuid)) {
                    ghastRefs.remove(ghastUuid);
                }
                continue;
            }

            GhastRef ref = ghastRefs.get(ghastUuid);
            // Unresolvable ghasts still count down so their burst entry expires.
            if (ref == null) {
                entry.setValue(left - 1);
                continue;
            }

            var w = server.getLevel(ref.worldKey);
            if (w == null) {
                entry.setValue(left - 1);
                continue;
            }

            Entity ghast = w.getEntity(ref.entityId);
            if (ghast == null) {
                entry.setValue(left - 1);
                continue;
            }

            boolean first = (left == BURST_TICKS);

            // betroffene Ghast physische Mitte (Entity Mitte von Ghast)
            AABB box = ghast.getBoundingBox();
            // Horizontal center of the box, with height at 60% so the puff sits slightly above the
            // middle.
            double cx = (box.minX + box.maxX) * 0.5;
            double cy = box.minY + box.getYsize() * 0.60; // etwas über der Mitte
            double cz = (box.minZ + box.maxZ) * 0.5;

            // Spread is at least 0.9 blocks on each axis, and wider for large boxes.
            double ox = Math.max(0.9, box.getXsize() * 0.55);
            double oy = Math.max(0.9, box.getYsize() * 0.35);
            double oz = Math.max(0.9, box.getZsize() * 0.55);

            if (first) {
                w.sendParticles(ParticleTypes.POOF, cx, cy, cz, 70, ox, oy, oz, 0.02);
                w.sendParticles(ParticleTypes.CLOUD, cx, cy, cz, 120, ox, oy, oz, 0.02);
            } else {
                w.sendParticles(ParticleTypes.CLOUD, cx, cy, cz, 45, ox * 0.9, oy * 0.9, oz * 0.9, 0.015);
            }

            entry.setValue(left - 1);
        }
    }
}
