// Stand-in for Minecraft's ParticleType: written from this project's calls, not the real class.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
