// Stand-in for Minecraft's PathNavigation: written from this project's calls, not the real class.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;

/** A mob's path following: nothing in this stand-in starts a path, so stop has nothing to end. */
public class PathNavigation {
    public PathNavigation(Mob mob) {
    }

    public void stop() {
    }
}
