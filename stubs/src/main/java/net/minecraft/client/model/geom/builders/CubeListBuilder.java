// Stand-in for Minecraft's CubeListBuilder: written from this project's calls, not the real class.
package net.minecraft.client.model.geom.builders;

/** Takes the boxes of a part; the stand-in draws no models, so it keeps none. */
public class CubeListBuilder {
    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return this;
    }
}
