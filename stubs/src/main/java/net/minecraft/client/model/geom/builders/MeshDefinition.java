// Stand-in for Minecraft's MeshDefinition: written from this project's calls, not the real class.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

/** A model's part tree, from one root part. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(PartPose.ZERO);

    public PartDefinition getRoot() {
        return root;
    }

    /** A mesh whose root pose is transformed (children are kept). */
    public MeshDefinition transformed(java.util.function.UnaryOperator<PartPose> transform) {
        root.setPartPose(transform.apply(root.getPartPose()));
        return this;
    }
}
