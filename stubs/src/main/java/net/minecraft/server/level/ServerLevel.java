// Stand-in for Minecraft's ServerLevel: written from this project's calls, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * The server's world. tick() advances game time and ticks every entity (a copy of the list, so
 * entities may be added meanwhile), then drops the removed ones. Biomes and structures exist only
 * where a test or run placed them (placeBiome / placeStructure); locate answers from those.
 */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache();
    private final Map<BlockPos, ResourceKey<Biome>> placedBiomes = new LinkedHashMap<>();
    private final Map<BlockPos, ResourceKey<Structure>> placedStructures = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public net.minecraft.world.item.crafting.RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<ServerPlayer> players() {
        return (List<ServerPlayer>) super.players();
    }

    private final List<net.minecraft.world.phys.Vec3> lightningStrikes = new ArrayList<>();

    /** Adds the entity; a lightning bolt's strike position is recorded. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        boolean added = super.addFreshEntity(entity);
        if (added && entity instanceof net.minecraft.world.entity.LightningBolt) {
            // Recording strikes is this stub's own addition; the game's class has no such list or
            // getter.
            lightningStrikes.add(entity.position());
        }
        return added;
    }

    public List<net.minecraft.world.phys.Vec3> getLightningStrikes() {
        return java.util.Collections.unmodifiableList(lightningStrikes);
    }

    public void tick() {
        // Only game time and entities advance here; the game's level tick also runs weather, time
        // of day, chunks and block ticks.
        setGameTime(getGameTime() + 1);
        for (Entity entity : new ArrayList<>(entityStore())) {
            if (!entity.isRemoved() && entity.level() == this) {
                entity.tick();
            }
        }
        entityStore().removeIf(Entity::isRemoved);
    }

    /** Not shown; returns how many were "sent". */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        // Nothing is sent and the requested count comes back; the game's method sends to nearby
        // players and returns how many received the particles.
        return count;
    }

    // ---- placed biomes and structures ----

    public void placeBiome(ResourceKey<Biome> biome, BlockPos pos) {
        placedBiomes.put(pos.immutable(), biome);
    }

    /** Places a structure and makes sure the structure registry knows its key. */
    public void placeStructure(ResourceKey<Structure> structure, BlockPos pos) {
        Registry<Structure> registry = registryAccess().lookupOrThrow(Registries.STRUCTURE);
        if (!registry.containsKey(structure)) {
            Registry.register(registry, structure, new Structure());
        }
        placedStructures.put(pos.immutable(), structure);
    }

    public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos origin,
                                                            int radius, int horizontalStep, int verticalStep) {
        // The step arguments are ignored and height plays no part; the game samples biomes on a
        // grid of those steps through the vertical range. Each candidate holder wraps a new Biome
        // rather than the registered one, so only its key identifies it.
        return nearestPlaced(placedBiomes, origin, radius, key -> {
            Holder<Biome> holder = new Holder.Reference<>(key, new Biome());
            return filter.test(holder) ? holder : null;
        });
    }

    public Pair<BlockPos, Holder<Structure>> findPlacedStructure(HolderSet<Structure> targets, BlockPos origin,
                                                                 int maxDistance) {
        return nearestPlaced(placedStructures, origin, maxDistance, key -> {
            for (Holder<Structure> holder : targets) {
                if (holder.is(key)) {
                    return holder;
                }
            }
            return null;
        });
    }

    /** The nearest placed position within range (horizontally) whose key match turns into a holder. */
    private static <K, H> Pair<BlockPos, H> nearestPlaced(Map<BlockPos, K> placed, BlockPos origin, int range,
                                                          Function<K, H> match) {
        BlockPos best = null;
        H bestHolder = null;
        double bestD = Double.MAX_VALUE;
        for (Map.Entry<BlockPos, K> e : placed.entrySet()) {
            double dx = e.getKey().getX() - origin.getX();
            double dz = e.getKey().getZ() - origin.getZ();
            double d = dx * dx + dz * dz;
            if (Math.abs(dx) > range || Math.abs(dz) > range || d >= bestD) {
                continue;
            }
            H holder = match.apply(e.getValue());
            if (holder != null) {
                bestD = d;
                best = e.getKey();
                bestHolder = holder;
            }
        }
        return best == null ? null : Pair.of(best, bestHolder);
    }
}
