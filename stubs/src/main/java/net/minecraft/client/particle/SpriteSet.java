// Stand-in for Minecraft's SpriteSet: written from this project's calls, not the real class.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.resources.Identifier;

/** The sprites of one particle type (by id; no images are loaded). */
public interface SpriteSet {
    List<Identifier> sprites();

    static SpriteSet of(List<Identifier> sprites) {
        return () -> sprites;
    }
}
