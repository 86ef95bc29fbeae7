// Stand-in for Minecraft's SoundEvent: written from this project's calls, not the real class.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound by id (values only; nothing is played). */
public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }
}
