// Stand-in for Minecraft's ParticleProvider: written from this project's calls, not the real class.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

/** Makes the particle for one particle type (the stand-in draws no particles). */
public interface ParticleProvider<T extends ParticleOptions> {
}
