// Stand-in for Minecraft's Relative: written from this project's calls, not the real class.
package net.minecraft.world.entity;

/** Which parts of a teleport are relative to the current values. */
public enum Relative {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
