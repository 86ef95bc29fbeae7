// Stand-in for Minecraft's DeltaTracker: written from this project's calls, not the real class.
package net.minecraft.client;

/** Time between client ticks, as the renderer sees it. */
public interface DeltaTracker {
    DeltaTracker ZERO = runsNormally -> 0.0F;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
