// Stand-in for Minecraft's EntityRenderState: written from this project's calls, not the real class.
package net.minecraft.client.renderer.entity.state;

/** What a renderer read from an entity for one frame. */
public class EntityRenderState {
    public float ageInTicks;
    public boolean isInvisible;
    public int lightCoords = 0xF000F0;
}
