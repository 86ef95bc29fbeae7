// Stand-in for Minecraft's LevelRenderState: written from this project's calls, not the real class.
package net.minecraft.client.renderer.state;

/** What the level renderer extracted for one frame. */
public class LevelRenderState {
    public final CameraRenderState cameraRenderState = new CameraRenderState();
}
