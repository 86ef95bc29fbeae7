package net.fabricmc.fabric.api.particle.v1;

import net.minecraft.core.particles.SimpleParticleType;

public final class FabricParticleTypes {
    private FabricParticleTypes() {
    }

    /**
     * A parameterless particle type, not yet registered. It is shown only within the normal
     * particle distance.
     */
    public static SimpleParticleType simple() {
        return new SimpleParticleType(false);
    }
}
