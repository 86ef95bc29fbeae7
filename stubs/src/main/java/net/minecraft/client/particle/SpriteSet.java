// Stand-in for Minecraft's SpriteSet: written from this project's calls, not the real class.
package net.minecraft.client.particle;

/** The sprites of one particle type (no images are loaded). */
public interface SpriteSet {
}
