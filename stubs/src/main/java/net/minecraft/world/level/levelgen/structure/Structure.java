// Stand-in for Minecraft's Structure: written from this project's calls, not the real class.
package net.minecraft.world.level.levelgen.structure;

/** A structure; the stand-in knows structures only by key (see ServerLevel.placeStructure). */
public class Structure {
}
