// Stand-in for Minecraft's DataComponentType: written from this project's calls, not the real class.
package net.minecraft.core.component;

/** A typed key for a value carried by an item stack. Compared by identity. */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
