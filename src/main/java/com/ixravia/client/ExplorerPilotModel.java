/*
 * Builds the geometry and idle animation of a small ghast-shaped pilot. createLayer makes one
 * "pilot" part with nine "tentacleN" children, and the constructor looks them up by those same
 * names, so renaming either side breaks the lookup. setupAnim then sways the body and waves the
 * tentacles from the state's age in ticks.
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

public final class ExplorerPilotModel extends EntityModel<HappyGhastRenderState> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
            Identifier.fromNamespaceAndPath("happy_ghast", "explorer_pilot"), "main");
    private final ModelPart body;
    private final ModelPart[] tentacles = new ModelPart[9];

    public ExplorerPilotModel(ModelPart root) {
        super(root); body = root.getChild("pilot");
        for (int i = 0; i < tentacles.length; i++) tentacles[i] = body.getChild("tentacle" + (i + 1));
    }

    @Override
    public void setupAnim(HappyGhastRenderState state) {
        super.setupAnim(state); float t = state.ageInTicks;
        body.zRot = Mth.sin(t * 0.1F) * 0.035F; body.yRot = Mth.sin(t * 0.075F) * 0.055F;
        for (int i = 0; i < tentacles.length; i++) {
            // Each tentacle's phase is offset by its index, so they wave out of step; xRot swings
            // 0.2 radians either way around a 0.12 rest tilt.
            tentacles[i].xRot = 0.12F + Mth.sin(t * 0.28F + i * 0.72F) * 0.2F;
            tentacles[i].zRot = Mth.cos(t * 0.19F + i * 0.61F) * 0.07F;
        }
    }

    public static LayerDefinition createLayer() {
        MeshDefinition m = new MeshDefinition(); PartDefinition r = m.getRoot();
        PartDefinition pilot = r.addOrReplaceChild("pilot", CubeListBuilder.create()
                        .texOffs(0, 0).addBox(-8, -8, -8, 16, 16, 16)
                        .texOffs(0, 32).addBox(-7, -7, -7, 14, 14, 14)
                        .texOffs(56, 32).addBox(-3, 7, -16, 7, 9, 2)
                        .texOffs(72, 5).addBox(-4, 0, -15, 9, 8, 0),
                PartPose.offsetAndRotation(0, 15.75F, 0, 0, Mth.PI, 0).withScale(0.25F));
        // Three rows of three at z -5, 0 and 5, spaced 5 units apart within a row, with the middle
        // row shifted 2.5 units toward negative x.
        float[][] pos = {{-3.75F, 8, -5}, {1.25F, 8, -5}, {6.25F, 8, -5}, {-6.25F, 8, 0},
                {-1.25F, 8, 0}, {3.75F, 8, 0}, {-3.75F, 8, 5}, {1.25F, 8, 5}, {6.25F, 8, 5}};
        int[] len = {5, 7, 4, 5, 5, 7, 8, 8, 5};
        for (int i = 0; i < 9; i++) {
            // Texture offset follows length: 8 uses (56, 52), 7 uses (0, 60), 4 uses (16, 60), and
            // any other length, such as 5, uses (8, 60).
            int u = len[i] >= 8 ? 56 : len[i] == 7 ? 0 : len[i] == 4 ? 16 : 8, v = len[i] >= 8 ? 52 : 60;
            pilot.addOrReplaceChild("tentacle" + (i + 1), CubeListBuilder.create()
                            .texOffs(u, v).addBox(-1, 0, -1, 2, len[i], 2), PartPose.offset(pos[i][0], pos[i][1], pos[i][2]));
        }
        return LayerDefinition.create(m, 128, 128).apply(MeshTransformer.scaling(4));
    }
}
