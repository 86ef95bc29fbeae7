// Stand-in for Minecraft's SnowflakeParticle: written from this project's calls, not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;

/** A slowly falling flake that drifts with its start speed. */
public class SnowflakeParticle extends Particle {
    private final SpriteSet sprites;

    protected SnowflakeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd - 0.02, zd);
        this.sprites = sprites;
    }

    public SpriteSet getSprites() {
        return sprites;
    }

    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                                       double xd, double yd, double zd, RandomSource random) {
            return new SnowflakeParticle(level, x, y, z, xd, yd, zd, sprites);
        }
    }
}
