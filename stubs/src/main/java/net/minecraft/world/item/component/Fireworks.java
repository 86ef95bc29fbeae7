// Stand-in for Minecraft's Fireworks: written from this project's calls, not the real class.
package net.minecraft.world.item.component;

import java.util.List;

/** A rocket's flight duration and explosions. */
public record Fireworks(int flightDuration, List<FireworkExplosion> explosions) {
    public Fireworks {
        explosions = List.copyOf(explosions);
    }
}
