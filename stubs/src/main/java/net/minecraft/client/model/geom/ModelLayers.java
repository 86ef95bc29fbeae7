// Stand-in for Minecraft's ModelLayers: written from this project's calls, not the real class.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

/** The game's own model layers that the stand-in knows. */
public final class ModelLayers {
    public static final ModelLayerLocation HAPPY_GHAST =
            new ModelLayerLocation(Identifier.withDefaultNamespace("happy_ghast"), "main");
}
