// Stand-in for Minecraft's SnowflakeParticle: written from this project's calls, not the real class.
package net.minecraft.client.particle;

import net.minecraft.core.particles.SimpleParticleType;

/** A slowly falling flake; the stand-in draws no particles, so only its provider is here. */
public class SnowflakeParticle {
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        public Provider(SpriteSet sprites) {
        }
    }
}
