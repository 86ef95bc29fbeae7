// Stand-in for Minecraft's Property: written from this project's calls, not the real class.
package net.minecraft.world.level.block.state.properties;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
