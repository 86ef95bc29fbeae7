// Stand-in for Minecraft's MoverType: written from this project's calls, not the real class.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
