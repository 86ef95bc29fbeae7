// Stand-in for Minecraft's ItemUseAnimation: written from this project's calls, not the real class.
package net.minecraft.world.item;

public enum ItemUseAnimation {
    NONE,
    TOOT_HORN
}
