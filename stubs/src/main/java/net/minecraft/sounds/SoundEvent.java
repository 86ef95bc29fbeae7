// Stand-in for Minecraft's SoundEvent: written from this project's calls, not the real class.
package net.minecraft.sounds;

import java.util.Optional;

import net.minecraft.resources.Identifier;

/** A sound by id (values only; nothing is played). */
public record SoundEvent(Identifier location, Optional<Float> fixedRange) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location, Optional.empty());
    }

    public static SoundEvent createFixedRangeEvent(Identifier location, float range) {
        return new SoundEvent(location, Optional.of(range));
    }

    public float getRange(float volume) {
        return fixedRange.orElse(volume > 1.0F ? 16.0F * volume : 16.0F);
    }
}
