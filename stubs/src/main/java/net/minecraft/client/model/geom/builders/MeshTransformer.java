// Stand-in for Minecraft's MeshTransformer: written from this project's calls, not the real class.
package net.minecraft.client.model.geom.builders;

/** Changes a mesh before it is baked. */
@FunctionalInterface
public interface MeshTransformer {
    MeshDefinition apply(MeshDefinition mesh);

    /** Scales the whole model about its origin (the root pose gets the scale). */
    static MeshTransformer scaling(float scale) {
        return mesh -> mesh.transformed(pose -> pose.scaled(scale));
    }
}
