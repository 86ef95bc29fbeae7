/*
 * Each server tick end, finds living happy ghasts tagged sulfur_cube_upgrade or
 * legendary_sulfur_cube_upgrade within 64 blocks of any player and handles each ghast once. A
 * ghast with fewer live, tagged sulfur cubes leashed to it than its cap, and whose interval has
 * passed, gets one new TNT-holding cube placed beside it and leashed to it. Basic ghasts spawn
 * every 6 seconds up to 25 cubes, legendary ones every 3 seconds up to 50. The last spawn tick per
 * ghast is kept in lastSpawnTick. An entity-use callback returns CONSUME when a player uses an
 * item that matches a summoned cube's archetypes on that cube.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.monster.cubemob.SulfurCube;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public final class SulfurCubeHandler {
    public static final int SPAWN_INTERVAL_SECONDS = 6;
    public static final int MAX_LEASHED_SULFUR_CUBES = 25;
    public static final int LEGENDARY_SPAWN_INTERVAL_SECONDS = 3;
    public static final int LEGENDARY_MAX_LEASHED_SULFUR_CUBES = 50;

    private static final String UPGRADE_TAG = "sulfur_cube_upgrade";
    private static final String LEGENDARY_UPGRADE_TAG = "legendary_sulfur_cube_upgrade";
    /**
     * Summoned cubes carry the same text as the ghast upgrade tag, so checks on cubes also test
     * the sulfur cube entity type.
     */
    private static final String SUMMONED_CUBE_TAG = UPGRADE_TAG;
    private static final double GHAST_SCAN_RADIUS = 64.0;
    private static final int TICKS_PER_SECOND = 20;

    private static final Map<UUID, Long> lastSpawnTick = new HashMap<>();

    private SulfurCubeHandler() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(SulfurCubeHandler::onServerTick);
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Anything but a tagged sulfur cube passes to normal handling.
            if (!isSummonedSiegeCube(entity) || !(entity instanceof SulfurCube cube)) {
                return InteractionResult.PASS;
            }

            ItemStack stack = player.getItemInHand(hand);
            // An empty hand or an item with no matching archetype passes; only a matching item
            // gets CONSUME, which ends handling of that use.
            if (!stack.isEmpty() && !cube.matchingArchetypes(stack).isEmpty()) {
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        });
    }

    private static void onServerTick(MinecraftServer server) {
        // A ghast in range of several players is ticked only once per server tick.
        Set<UUID> processedGhasts = new HashSet<>();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            // Each player's own level is searched, so ghasts are found only in levels that hold a
            // player.
            ServerLevel world = player.level();
            AABB scan = player.getBoundingBox().inflate(GHAST_SCAN_RADIUS);
            for (Entity ghast : world.getEntitiesOfClass(
                    Entity.class,
                    scan,
                    entity -> entity.isAlive()
                            && entity.getType() == EntityTypes.HAPPY_GHAST
                            && (entity.entityTags().contains(UPGRADE_TAG) || entity.entityTags().contains(LEGENDARY_UPGRADE_TAG))
            )) {
                if (processedGhasts.add(ghast.getUUID())) {
                    tickGhast(world, ghast);
                }
            }
        }
    }

    private static void tickGhast(ServerLevel world, Entity ghast) {
        // If both tags are present, the legendary limits apply.
        boolean legendary = ghast.entityTags().contains(LEGENDARY_UPGRADE_TAG);
        int maxLeashedCubes = legendary ? LEGENDARY_MAX_LEASHED_SULFUR_CUBES : MAX_LEASHED_SULFUR_CUBES;
        int spawnIntervalSeconds = legendary ? LEGENDARY_SPAWN_INTERVAL_SECONDS : SPAWN_INTERVAL_SECONDS;
        int leashedCount = countLeashedSiegeCubes(ghast);
        // Cubes that are dead, untagged or no longer leashed to this ghast do not count toward the
        // cap.
        if (leashedCount >= maxLeashedCubes) {
            return;
        }

        long now = world.getGameTime();
        // For example, basic gives 20 × 6 = 120 ticks and legendary gives 60; Math.max keeps the
        // interval at least 20 ticks.
        long intervalTicks = TICKS_PER_SECOND * Math.max(1, spawnIntervalSeconds);
        // The default of Long.MIN_VALUE / 4 makes now − last a large positive number without
        // overflowing, so a ghast seen for the first time spawns at once.
        long last = lastSpawnTick.getOrDefault(ghast.getUUID(), Long.MIN_VALUE / 4);
        if (now - last < intervalTicks) {
            return;
        }

        spawnSulfurCube(world, ghast, leashedCount);
        // Stored even when creating or adding the cube failed, so a failed attempt still waits a
        // full interval.
        lastSpawnTick.put(ghast.getUUID(), now);
    }

    private static int countLeashedSiegeCubes(Entity ghast) {
        int count = 0;
        for (Leashable leashable : Leashable.leashableLeashedTo(ghast)) {
            if (leashable instanceof Entity entity
                    && entity.getType() == EntityTypes.SULFUR_CUBE
                    && entity.entityTags().contains(SUMMONED_CUBE_TAG)
                    && entity.isAlive()) {
                count++;
            }
        }
        return count;
    }

    private static boolean isSummonedSiegeCube(Entity entity) {
        return entity.getType() == EntityTypes.SULFUR_CUBE
                && entity.entityTags().contains(SUMMONED_CUBE_TAG);
    }

    private static void spawnSulfurCube(ServerLevel world, Entity ghast, int existingCount) {
        SulfurCube cube = EntityTypes.SULFUR_CUBE.create(world, EntitySpawnReason.TRIGGERED);
        if (cube == null) {
            return;
        }

        // Each cube is turned 0.65 radians further round the ghast, and the distance steps through
        // 2.5 to 3.9 over every five cubes: the fourth cube (count 3) goes at angle 1.95 and
        // distance 3.55, 0.35 below the ghast.
        double angle = existingCount * 0.65;
        double radius = 2.5 + ((existingCount % 5) * 0.35);
        double x = ghast.getX() + Math.cos(angle) * radius;
        double y = ghast.getY() - 0.35;
        double z = ghast.getZ() + Math.sin(angle) * radius;

        cube.snapTo(x, y, z, ghast.getYRot(), 0.0F);
        // Persistence keeps the cube from despawning; the tag is what countLeashedSiegeCubes and
        // the use callback look for.
        cube.setPersistenceRequired();
        cube.addTag(SUMMONED_CUBE_TAG);
        cube.equipItem(new ItemStack(Items.TNT));
        if (!world.addFreshEntity(cube)) {
            return;
        }

        // Leashing happens only after the cube was added to the level.
        cube.setLeashedTo(ghast, true);
    }
}
