// Stand-in for Minecraft's EntityModel: written from this project's calls, not the real class.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/** A model posed from a render state each frame. */
public abstract class EntityModel<S extends EntityRenderState> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    /** Starts from the baked pose; subclasses then move parts. */
    public void setupAnim(S state) {
        root.resetPose();
    }
}
