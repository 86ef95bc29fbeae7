package com.ixravia.handlers;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.item.component.Fireworks;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;

/**
 * Server-side holiday FX handler.
 *
 * <p>Spawns:
 * <ul>
 *   <li><b>Snow</b> particles around Happy Ghasts during Christmas season (UTC dates Dec 22 .. Dec 28).</li>
 *   <li><b>Random firework rockets</b> launched next to Happy Ghasts
 *       during New Year season (UTC dates Dec 30 .. Jan 2).</li>
 * </ul>
 *
 * <p>Notes:
 * <ul>
 *   <li>Uses LOCAL UTC as fallback if the UTC time source is unavailable.</li>
 *   <li>Does nothing if the current UTC date is outside both windows.</li>
 *   <li>Only ghasts near a player are affected.</li>
 * </ul>
 */
public final class HolidayFxHandler {
    private HolidayFxHandler() {}

    /** Search radius around each player to find ghasts to spawn FX for. */
    private static final double GHAST_SCAN_RADIUS = 64.0;

    /** Snow cadence. */
    private static final int SNOW_COOLDOWN_TICKS = 4;

    /** Firework cadence. */
    private static final int FIREWORK_COOLDOWN_TICKS = 40; // ~2s

    /** Per-ghast state for snow cadence. */
    private static final Map<UUID, Long> lastSnowTick = new HashMap<>();

    /** Per-ghast state for firework cadence. */
    private static final Map<UUID, Long> lastFireworkTick = new HashMap<>();

    /**
     * Each call adds another tick listener, so this should run once.
     */
    public static void register() {
        // Warm up the background UTC time fetch early so holidays don't miss current dates.
        TimeUtil.warmUpAsync();

        ServerTickEvents.END_SERVER_TICK.register(HolidayFxHandler::onServerTick);
    }

    private static void onServerTick(MinecraftServer server) {
        // UTC date windows (day, month):
        // - Christmas: Dec 22 .. Dec 28
        // - New Year:  Dec 30 .. Jan 2  (wraps year boundary)
        boolean doChristmas = TimeUtil.isUtcDateBetween(
                22, 12,
                28, 12,
                TimeUtil.OfflinePolicy.USE_LOCAL_UTC
        );

        boolean doNewYear = TimeUtil.isUtcDateBetween(
                30, 12,
                2, 1,
                TimeUtil.OfflinePolicy.USE_LOCAL_UTC
        );

        // Returning here skips the per-player entity scan outside both windows.
        if (!doChristmas && !doNewYear) return;

        double radius = GHAST_SCAN_RADIUS;

        // A ghast near several players is handled only once per tick.
        Set<UUID> processedThisTick = new HashSet<>();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel world = player.createCommandSourceStack().getLevel();
            if (world == null) continue;

            long time = world.getGameTime();
            RandomSource rnd = world.getRandom();

            AABB scan = player.getBoundingBox().inflate(radius);
            List<Entity> ghasts = world.getEntitiesOfClass(Entity.class, scan,
                    e -> e.getType() == EntityTypes.HAPPY_GHAST);
            if (ghasts.isEmpty()) continue;

            for (Entity e : ghasts) {
                UUID id = e.getUUID();
                // Set.add returns false for a ghast already handled by an earlier player this
                // tick. The cooldown would block a second spawn anyway, since the difference would
                // be 0, but this skips the repeated map lookups.
                if (!processedThisTick.add(id)) continue;

                if (doChristmas) {
                    maybeSpawnSnow(world, e, time, rnd);
                }
                if (doNewYear) {
                    maybeSpawnFirework(world, e, time, rnd);
                }
            }
        }
    }

    /* -------------------- Snow FX -------------------- */

    private static void maybeSpawnSnow(ServerLevel world, Entity ghast, long time, RandomSource rnd) {
        UUID id = ghast.getUUID();

        // The -10000 default lets a ghast that has no entry yet pass the check at once for any
        // non-negative tick value. Entries are keyed by UUID and are not removed here.
        long last = lastSnowTick.getOrDefault(id, -10000L);
        // If the tick value ever falls below the stored one, the difference is negative and
        // spawning stops until it reaches last + 4.
        if (time - last < SNOW_COOLDOWN_TICKS) return;
        lastSnowTick.put(id, time);

        double cx = ghast.getX();
        double cy = ghast.getY() + ghast.getBbHeight() * 0.55;
        double cz = ghast.getZ();

        int count = 14 + rnd.nextInt(10); // 14..23
        double dx = 0.9;
        double dy = 0.5;
        double dz = 0.9;

        double speed = 0.02;

        world.sendParticles(ParticleTypes.SNOWFLAKE, cx, cy, cz, count, dx, dy, dz, speed);
    }

    /* -------------------- Firework Rocket FX --------------------
       Spawns a real firework rocket entity next to the ghast with
       randomly generated explosions.
    -------------------------------------------- */

    private static void maybeSpawnFirework(ServerLevel world, Entity ghast, long time, RandomSource rnd) {
        UUID id = ghast.getUUID();

        long last = lastFireworkTick.getOrDefault(id, -10000L);
        // With 40 ticks, each ghast launches at most one rocket every 40 ticks, even when both
        // holiday windows apply.
        if (time - last < FIREWORK_COOLDOWN_TICKS) return;
        lastFireworkTick.put(id, time);

        // Place the rocket close to the ghast in a random horizontal direction.

        double angle = rnd.nextDouble() * Math.PI * 2.0;
        double dirX = Math.cos(angle);
        double dirZ = Math.sin(angle);

        double halfW = ghast.getBbWidth() * 0.5;
        // The radius is kept at least 1.35 and at least 0.75 past half the width. Example: width
        // 4.0 gives halfW 2.0, minRadius 2.75 and a radius of 2.75..3.30.
        double minRadius = Math.max(1.35, halfW + 0.75);
        double radius = minRadius + rnd.nextDouble() * 0.55;

        double x = ghast.getX() + dirX * radius;
        double z = ghast.getZ() + dirZ * radius;

        // The rocket starts at 70% of the ghast height plus 0.25..0.50.
        double y = ghast.getY() + ghast.getBbHeight() * 0.7 + 0.25 + rnd.nextDouble() * 0.25;

        // Prevent the rocket from being placed inside the ghast hitbox.
        AABB safe = ghast.getBoundingBox().inflate(0.55);
        // At most 5 outward steps of 0.35, so at most 1.75 is added to the radius. Only x and z
        // move and y stays fixed. If the point is still inside the grown box after the last step,
        // the rocket spawns there anyway.
        for (int i = 0; i < 5 && safe.contains(x, y, z); i++) {
            radius += 0.35;
            x = ghast.getX() + dirX * radius;
            z = ghast.getZ() + dirZ * radius;
        }

        ItemStack rocketStack = buildRandomFireworkRocket(rnd);
        FireworkRocketEntity rocket = new FireworkRocketEntity(world, rocketStack, x, y, z, false);

        // Small directional push + a touch of chaos
        double vx = dirX * 0.03 + (rnd.nextDouble() - 0.5) * 0.02;
        double vy = 0.48 + rnd.nextDouble() * 0.10; // slight upward punch
        double vz = dirZ * 0.03 + (rnd.nextDouble() - 0.5) * 0.02;

        rocket.setDeltaMovement(vx, vy, vz);
        world.addFreshEntity(rocket);
    }

    private static ItemStack buildRandomFireworkRocket(RandomSource rnd) {
        ItemStack stack = new ItemStack(Items.FIREWORK_ROCKET);
        // Flight and explosion count each fall in 1..3.
        int flight = 1 + rnd.nextInt(3);
        int explosionsCount = 1 + rnd.nextInt(3);
        List<FireworkExplosion> explosions = new ArrayList<>(explosionsCount);
        for (int i = 0; i < explosionsCount; i++) {
            explosions.add(randomExplosion(rnd));
        }
        stack.set(DataComponents.FIREWORKS, new Fireworks(flight, explosions));
        return stack;
    }

    private static FireworkExplosion randomExplosion(RandomSource rnd) {
        FireworkExplosion.Shape[] shapes = FireworkExplosion.Shape.values();
        FireworkExplosion.Shape shape = shapes[rnd.nextInt(shapes.length)];
        // There are 1..3 main colors, while fade may have 0..2, so it can be empty.
        IntList colors = randomColors(rnd, 1 + rnd.nextInt(3));
        IntList fade = randomColors(rnd, rnd.nextInt(3));
        boolean trail = rnd.nextBoolean();
        // Twinkle has about a 35% chance.
        boolean twinkle = rnd.nextInt(100) < 35;
        return new FireworkExplosion(shape, colors, fade, trail, twinkle);
    }

    private static IntList randomColors(RandomSource rnd, int amount) {
        IntArrayList list = new IntArrayList();
        // A zero amount yields an empty list, which is how a plain explosion without fade is made.
        if (amount <= 0) {
            return list;
        }
        DyeColor[] dyes = DyeColor.values();
        for (int i = 0; i < amount; i++) {
            DyeColor dye = dyes[rnd.nextInt(dyes.length)];
            list.add(dye.getFireworkColor());
        }
        return list;
    }
}
