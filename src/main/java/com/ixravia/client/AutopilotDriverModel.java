/*
 * Defines the snowman driver model drawn on an autopilot ghast; its wheel part swings from side to
 * side while the render state flags the autopilot as moving. createLayer builds the mesh whose
 * root the constructor receives, and the constructor finds the wheel through the snowman and wheel
 * part names used there.
 */
package com.ixravia.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.MeshTransformer;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public final class AutopilotDriverModel extends EntityModel<HappyGhastRenderState> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("happy_ghast", "autopilot_driver"), "main");

    private final ModelPart wheel;

    public AutopilotDriverModel(ModelPart root) {
        super(root);
        this.wheel = root.getChild("snowman").getChild("wheel");
    }

    @Override
    public void setupAnim(HappyGhastRenderState state) {
        super.setupAnim(state);
        if (((AutopilotRenderState) state).happy_ghast$isAutopilotMoving()) {
            // Swings the wheel about Z with a 10-tick period and a 15-degree amplitude: at
            // ageInTicks 2.5 the sine is 1, giving 15 degrees converted to radians. When the ghast
            // is not moving, the angle is set back to 0 so the wheel rests level.
            wheel.zRot = Mth.sin(state.ageInTicks * Mth.TWO_PI / 10.0F) * 15.0F * Mth.DEG_TO_RAD;
        } else {
            wheel.zRot = 0.0F;
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // Three boxes form the figure, offset 20.5 units and scaled to 0.82. The wheel and its two
        // rotated pieces are children, so they inherit this offset and scale.
        PartDefinition snowman = root.addOrReplaceChild("snowman", CubeListBuilder.create()
                        .texOffs(0, 56).addBox(-2.0F, -19.0F, 0.0F, 4.0F, 4.0F, 4.0F)
                        .texOffs(19, 58).addBox(-1.5F, -22.0F, 0.5F, 3.0F, 3.0F, 3.0F)
                        .texOffs(33, 60).addBox(-1.0F, -18.0F, -3.0F, 2.0F, 3.0F, 1.0F),
                PartPose.offset(0.0F, 20.5F, 0.0F).withScale(0.82F));

        PartDefinition wheel = snowman.addOrReplaceChild("wheel", CubeListBuilder.create()
                        .texOffs(30, 56).addBox(-3.0F, -1.0F, -2.0F, 6.0F, 2.0F, 0.5F),
                PartPose.offset(0.0F, -18.0F, 0.0F));
        // The two pieces are mirrored at plus and minus 1.1781 radians (about 67.5 degrees) about
        // Y, one offset to each side of the wheel.
        wheel.addOrReplaceChild("cube_r1", CubeListBuilder.create()
                        .texOffs(41, 63).addBox(-1.0F, -0.5F, -0.5F, 4.5F, 0.5F, 0.5F),
                PartPose.offsetAndRotation(2.0F, 0.0F, 2.0F, 0.0F, 1.1781F, 0.0F));
        wheel.addOrReplaceChild("cube_r2", CubeListBuilder.create()
                        .texOffs(41, 63).addBox(-1.5F, -0.5F, -0.5F, 4.5F, 0.5F, 0.5F),
                PartPose.offsetAndRotation(-3.0F, 0.0F, 0.0F, 0.0F, -1.1781F, 0.0F));

        // Texture coordinates assume a 64 by 64 image, and the finished mesh is scaled by 4 in
        // every direction.
        return LayerDefinition.create(mesh, 64, 64).apply(MeshTransformer.scaling(4.0F));
    }
}
