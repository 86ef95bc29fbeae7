// Stand-in for Minecraft's ChunkGenerator: written from this project's calls, not the real class.
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Generates nothing; structure search answers from what the level had placed. */
public class ChunkGenerator {
    public Pair<BlockPos, Holder<Structure>> findNearestMapStructure(ServerLevel level, HolderSet<Structure> structures,
                                                                     BlockPos origin, int searchRadiusChunks,
                                                                     boolean skipKnownStructures) {
        return level.findPlacedStructure(structures, origin, searchRadiusChunks * 16);
    }
}
