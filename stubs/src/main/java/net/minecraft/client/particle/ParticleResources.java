// Stand-in for Minecraft's ParticleResources: written from this project's calls, not the real class.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

/** Holds particle providers; registrations that need the type's sprites use SpriteParticleRegistration. */
public class ParticleResources {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
