// Stand-in for Minecraft's ContainerListener: written from this project's calls, not the real class.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
