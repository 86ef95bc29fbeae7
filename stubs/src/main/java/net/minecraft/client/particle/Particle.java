// Stand-in for Minecraft's Particle: written from this project's calls, not the real class.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A client-only effect; the stand-in draws no particles, so it keeps nothing of one. */
public abstract class Particle {
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
    }
}
