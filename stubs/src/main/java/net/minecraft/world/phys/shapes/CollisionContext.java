// Stand-in for Minecraft's CollisionContext: written from this project's calls, not the real class.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
}
