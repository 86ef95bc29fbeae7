// Stand-in for Minecraft's MobEffect: written from this project's calls, not the real class.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId, boolean beneficial) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return "MobEffect{" + descriptionId + "}";
    }
}
