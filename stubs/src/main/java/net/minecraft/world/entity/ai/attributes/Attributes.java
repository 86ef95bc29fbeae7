// Stand-in for Minecraft's Attributes: written from this project's calls, not the real class.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("attribute.name.max_health", 20.0, 1.0, 1024.0);
    public static final Holder<Attribute> FLYING_SPEED = register("attribute.name.flying_speed", 0.4, 0.0, 1024.0);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("attribute.name.movement_speed", 0.7, 0.0, 1024.0);
    public static final Holder<Attribute> FOLLOW_RANGE = register("attribute.name.follow_range", 32.0, 0.0, 2048.0);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("attribute.name.attack_damage", 2.0, 0.0, 2048.0);
    public static final Holder<Attribute> ARMOR = register("attribute.name.armor", 0.0, 0.0, 30.0);
    public static final Holder<Attribute> SCALE = register("attribute.name.scale", 1.0, 0.0625, 16.0);

    private static Holder<Attribute> register(String id, double defaultValue, double min, double max) {
        // Makes a direct holder outside any registry; Minecraft registers each attribute in the
        // built-in attribute registry and hands back its reference holder.
        return Holder.direct(new Attribute(id, defaultValue, min, max));
    }
}
