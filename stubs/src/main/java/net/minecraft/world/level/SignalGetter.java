// Stand-in for Minecraft's SignalGetter: written from this project's calls, not the real class.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** Redstone signal queries answered from the block states around a position. */
public interface SignalGetter extends BlockGetter {
    default int getDirectSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getDirectSignal(this, pos, direction);
    }

    default int getSignal(BlockPos pos, Direction direction) {
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    default boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) {
            if (getSignal(pos.relative(d), d) > 0) {
                return true;
            }
        }
        return false;
    }

    default int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            best = Math.max(best, getSignal(pos.relative(d), d));
            if (best >= 15) {
                break;
            }
        }
        return best;
    }

    /** The signal of the block at the position itself or the best one around it. */
    default int getBestOwnOrNeighbourSignal(BlockPos pos) {
        int own = 0;
        for (Direction d : Direction.values()) {
            own = Math.max(own, getSignal(pos, d));
        }
        return Math.max(own, getBestNeighborSignal(pos));
    }
}
