// Stand-in for Minecraft's Level: written from this project's calls, not the real class.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;

/**
 * A world: blocks in a map (air where nothing was set), its entities in a list, game time. Sounds
 * and entity events are neither played nor kept. Below {@link #getMinY()} the world is solid.
 */
public abstract class Level implements SignalGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
        net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.Identifier.withDefaultNamespace("overworld"));

    private final boolean clientSide;
    private final ResourceKey<Level> dimension;
    protected final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RandomSource getRandom() {
        return random;
    }

    public abstract MinecraftServer getServer();

    public RegistryAccess registryAccess() {
        return RegistryAccess.BUILT_IN;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long time) {
        this.gameTime = time;
    }

    // ---- blocks ----

    public int getMinY() {
        // Fixed at -64 for every dimension, while in the game the bottom comes from the
        // dimension's type.
        return -64;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    /**
     * Only stores or removes the state and always returns true; the flags are ignored and no
     * neighbour updates, block callbacks or lighting happen, unlike the game's setBlock.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) {
            blocks.remove(pos.immutable());
        } else {
            blocks.put(pos.immutable(), state);
        }
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** True below the bottom of the world or where a non-air block was set. */
    public boolean isSolidAt(BlockPos pos) {
        return pos.getY() < getMinY() || blocks.containsKey(pos);
    }

    /**
     * Every position counts as loaded here, unlike the game, which answers from its loaded chunks.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    /** One above the highest set block in the column, or the bottom of the world. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored and any stored block counts, whereas the game keeps a
        // separate heightmap for each type.
        int top = getMinY();
        for (BlockPos pos : blocks.keySet()) {
            if (pos.getX() == x && pos.getZ() == z) {
                top = Math.max(top, pos.getY() + 1);
            }
        }
        return top;
    }

    /**
     * Empty here, while in the game this runs the block's reaction to a neighbour change.
     */
    public void neighborChanged(BlockPos pos, Block sourceBlock, Orientation orientation) {
    }

    public void updateNeighborsAt(BlockPos pos, Block sourceBlock) {
    }

    // ---- entities ----

    /** The list holding this level's entities (a client view may answer from the server's). */
    public List<Entity> entityStore() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entity.isRemoved()) {
            return false;
        }
        List<Entity> store = entityStore();
        if (store.contains(entity)) {
            return false;
        }
        entity.setLevel(this);
        store.add(entity);
        return true;
    }

    public void removeEntityFromList(Entity entity) {
        entityStore().remove(entity);
    }

    /** The live (not removed) entities, a snapshot. */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entityStore()) {
            if (!e.isRemoved()) {
                out.add(e);
            }
        }
        return out;
    }

    public Entity getEntity(int id) {
        for (Entity e : entityStore()) {
            if (e.getId() == id && !e.isRemoved()) {
                return e;
            }
        }
        return null;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entityStore()) {
            if (e.getUUID().equals(uuid) && !e.isRemoved()) {
                return e;
            }
        }
        return null;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) {
                out.add(e);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e)) {
                T t = type.cast(e);
                if (e.getBoundingBox().intersects(box) && filter.test(t)) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof Player p) {
                out.add(p);
            }
        }
        return out;
    }

    /** The nearest player within maxDistance (any distance when negative), or null. */
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativeTargetsOnly) {
        // The creativeTargetsOnly flag is never read, so every live player counts; the game uses
        // that flag to narrow which players are considered.
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : players()) {
            double d = p.distanceToSqr(x, y, z);
            if ((maxDistance < 0 || d < maxDistance * maxDistance) && d < bestD) {
                bestD = d;
                best = p;
            }
        }
        return best;
    }

    // ---- effects ----

    public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
    }

    public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
    }
}
