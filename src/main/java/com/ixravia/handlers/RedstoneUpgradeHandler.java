/*
 * Each server tick end, rebuilds for every level the set of block positions inside a sphere of
 * radius 10 around each living happy ghast tagged redstone_upgrade, and publishes it as an
 * immutable set. suppliesPower answers whether a position is in the set published for its level.
 * withoutAura runs an action with that answer forced to false on the current thread. After
 * publishing, positions that entered or left the set get neighbor updates so blocks re-read their
 * power.
 */
package com.ixravia.handlers;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public final class RedstoneUpgradeHandler {
    public static final String TAG = "redstone_upgrade";
    private static final int RADIUS = 10;
    /**
     * Keyed by Level object identity rather than equals; a level's set is replaced each tick by a
     * new immutable copy, never changed in place.
     */
    private static final Map<Level, Set<BlockPos>> POWERED_POSITIONS = new IdentityHashMap<>();
    /**
     * Per-thread switch; while true, suppliesPower returns false for every position on that thread
     * only.
     */
    private static final ThreadLocal<Boolean> IGNORE_AURA = ThreadLocal.withInitial(() -> false);

    private RedstoneUpgradeHandler() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RedstoneUpgradeHandler::tick);
    }

    /**
     * A level with no entry yet, for example before its first tick, yields false.
     */
    public static boolean suppliesPower(Level level, BlockPos pos) {
        if (IGNORE_AURA.get()) {
            return false;
        }
        Set<BlockPos> positions = POWERED_POSITIONS.get(level);
        return positions != null && positions.contains(pos);
    }

    public static <T> T withoutAura(Supplier<T> action) {
        // The previous value is restored rather than plain false, so a nested call does not end an
        // outer call's suppression early; finally restores it even if the action throws.
        boolean previous = IGNORE_AURA.get();
        IGNORE_AURA.set(true);
        try {
            return action.get();
        } finally {
            IGNORE_AURA.set(previous);
        }
    }

    private static void tick(MinecraftServer server) {
        for (ServerLevel level : server.getAllLevels()) {
            Set<BlockPos> newPositions = new HashSet<>();
            for (Entity entity : level.getAllEntities()) {
                if (entity instanceof HappyGhast ghast && ghast.isAlive() && ghast.entityTags().contains(TAG)) {
                    addSphere(newPositions, ghast.blockPosition());
                }
            }

            Set<BlockPos> oldPositions = POWERED_POSITIONS.getOrDefault(level, Set.of());
            POWERED_POSITIONS.put(level, Set.copyOf(newPositions));

            // Union minus intersection gives positions that changed state: old {A,B} and new {B,C}
            // give changed {A,C}, while B stays powered and is not refreshed.
            Set<BlockPos> changed = new HashSet<>(oldPositions);
            changed.addAll(newPositions);
            Set<BlockPos> unchanged = new HashSet<>(oldPositions);
            unchanged.retainAll(newPositions);
            changed.removeAll(unchanged);

            for (BlockPos pos : changed) {
                refreshPosition(level, pos);
            }
        }
    }

    private static void addSphere(Set<BlockPos> positions, BlockPos center) {
        // Squared distances avoid square roots: the loops cover a 21×21×21 cube and keep offsets
        // with x²+y²+z² ≤ 100, so (6,8,0) at 100 is kept and (8,8,0) at 128 is dropped.
        int radiusSq = RADIUS * RADIUS;
        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int y = -RADIUS; y <= RADIUS; y++) {
                for (int z = -RADIUS; z <= RADIUS; z++) {
                    if (x * x + y * y + z * z <= radiusSq) {
                        positions.add(center.offset(x, y, z).immutable());
                    }
                }
            }
        }
    }

    private static void refreshPosition(ServerLevel level, BlockPos pos) {
        // Positions in unloaded chunks are skipped, so nothing is loaded by this update.
        if (!level.hasChunkAt(pos)) {
            return;
        }
        // A non-air block is told its neighbor changed as if by a redstone block, then its
        // neighbors are notified; for air only the neighbor notification runs.
        if (!level.getBlockState(pos).isAir()) {
            level.neighborChanged(pos, Blocks.REDSTONE_BLOCK, null);
        }
        level.updateNeighborsAt(pos, Blocks.REDSTONE_BLOCK);
    }
}
