// Stand-in for Minecraft's SimpleParticleType: written from this project's calls, not the real class.
package net.minecraft.core.particles;

/** A particle type without options: the type is its own options value. */
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
    }
}
