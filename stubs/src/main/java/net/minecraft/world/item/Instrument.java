// Stand-in for Minecraft's Instrument: written from this project's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/** A horn sound: what it plays, how long a use lasts (seconds) and how far it carries. */
public record Instrument(Holder<SoundEvent> soundEvent, float useDuration, float range) {
}
