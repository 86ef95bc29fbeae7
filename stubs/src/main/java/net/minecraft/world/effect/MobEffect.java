// Stand-in for Minecraft's MobEffect: written from this project's calls, not the real class.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;
    private final boolean beneficial;

    public MobEffect(String descriptionId, boolean beneficial) {
        this.descriptionId = descriptionId;
        this.beneficial = beneficial;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public boolean isBeneficial() {
        return beneficial;
    }

    @Override
    public String toString() {
        return "MobEffect{" + descriptionId + "}";
    }
}
