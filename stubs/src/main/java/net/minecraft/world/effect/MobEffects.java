// Stand-in for Minecraft's MobEffects: written from this project's calls, not the real class.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = register("speed", true);
    public static final Holder<MobEffect> SLOWNESS = register("slowness", false);
    public static final Holder<MobEffect> JUMP_BOOST = register("jump_boost", true);
    public static final Holder<MobEffect> REGENERATION = register("regeneration", true);
    public static final Holder<MobEffect> FIRE_RESISTANCE = register("fire_resistance", true);
    public static final Holder<MobEffect> INVISIBILITY = register("invisibility", true);
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision", true);
    public static final Holder<MobEffect> ABSORPTION = register("absorption", true);
    public static final Holder<MobEffect> SLOW_FALLING = register("slow_falling", true);
    public static final Holder<MobEffect> GLOWING = register("glowing", false);

    /**
     * Direct holders here; the game registers each effect in its registry and hands out registry
     * references.
     */
    private static Holder<MobEffect> register(String name, boolean beneficial) {
        return Holder.direct(new MobEffect("effect.minecraft." + name, beneficial));
    }
}
