// Stand-in for Minecraft's CameraRenderState: written from this project's calls, not the real class.
package net.minecraft.client.renderer.state;

import net.minecraft.world.phys.Vec3;

public class CameraRenderState {
    public Vec3 pos = Vec3.ZERO;
}
