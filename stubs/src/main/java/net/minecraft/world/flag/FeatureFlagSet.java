// Stand-in for Minecraft's FeatureFlagSet: written from this project's calls, not the real class.
package net.minecraft.world.flag;

/** A set of enabled game features (the stand-in has just the one default set). */
public final class FeatureFlagSet {
    private final String name;

    FeatureFlagSet(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "FeatureFlagSet[" + name + "]";
    }
}
