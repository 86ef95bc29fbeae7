// Stand-in for Minecraft's VoxelShape: written from this project's calls, not the real class.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.phys.AABB;

/** A plain list of boxes (block units 0..1). */
public class VoxelShape {
    private final List<AABB> boxes;

    public VoxelShape(List<AABB> boxes) {
        this.boxes = Collections.unmodifiableList(new ArrayList<>(boxes));
    }

    public List<AABB> toAabbs() {
        return boxes;
    }

    public VoxelShape optimize() {
        return this;
    }
}
