// Stand-in for Minecraft's EntityModelSet: written from this project's calls, not the real class.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.animal.ghast.HappyGhastModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The known model layers; baking an unknown layer fails, as in the game. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();

    /** Starts with the game's own layers (the happy ghast's). */
    public EntityModelSet() {
        layers.put(ModelLayers.HAPPY_GHAST, HappyGhastModel::createBodyLayer);
    }

    public EntityModelSet(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) {
        this();
        this.layers.putAll(layers);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        Supplier<LayerDefinition> definition = layers.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.get().bakeRoot();
    }
}
