// Stand-in for Minecraft's HappyGhastModel: written from this project's calls, not the real class.
package net.minecraft.client.model.animal.ghast;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;

/** The happy ghast's body model: one body box (placeholder geometry). */
public class HappyGhastModel extends EntityModel<HappyGhastRenderState> {
    public HappyGhastModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 0).addBox(-8, -8, -8, 16, 16, 16),
                PartPose.offset(0, 16, 0));
        return LayerDefinition.create(mesh, 64, 64);
    }
}
