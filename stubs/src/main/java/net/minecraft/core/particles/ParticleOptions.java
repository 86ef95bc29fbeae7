// Stand-in for Minecraft's ParticleOptions: written from this project's calls, not the real class.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
