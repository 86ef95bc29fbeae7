// Stand-in for Minecraft's HappyGhastRenderer: written from this project's calls, not the real class.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.ghast.HappyGhastModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.state.HappyGhastRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;

/** The happy ghast's renderer: fills harness, leash and riding into the state (a mixin target). */
public class HappyGhastRenderer extends LivingEntityRenderer<HappyGhast, HappyGhastRenderState, HappyGhastModel> {
    private static final Identifier TEXTURE = Identifier.withDefaultNamespace("textures/entity/ghast/happy_ghast.png");

    public HappyGhastRenderer(EntityRendererProvider.Context context) {
        // Bakes only the adult model and adds no layers, while the game's renderer also has a baby
        // model and harness and ropes layers.
        super(context, new HappyGhastModel(context.bakeLayer(ModelLayers.HAPPY_GHAST)), 2.0F);
    }

    @Override
    public HappyGhastRenderState createRenderState() {
        return new HappyGhastRenderState();
    }

    @Override
    public Identifier getTextureLocation(HappyGhastRenderState state) {
        return TEXTURE;
    }

    @Override
    public void extractRenderState(HappyGhast entity, HappyGhastRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyItem = entity.getItemBySlot(EquipmentSlot.BODY).copy();
        state.isLeashHolder = entity.isLeashHolder();
        state.isRidden = entity.isVehicle();
    }
}
