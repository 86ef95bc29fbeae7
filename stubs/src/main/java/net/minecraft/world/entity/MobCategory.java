// Stand-in for Minecraft's MobCategory: written from this project's calls, not the real class.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER,
    CREATURE,
    MISC
}
