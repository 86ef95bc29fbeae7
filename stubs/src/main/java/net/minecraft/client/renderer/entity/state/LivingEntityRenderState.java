// Stand-in for Minecraft's LivingEntityRenderState: written from this project's calls, not the real class.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float yRot;
    public float xRot;
}
