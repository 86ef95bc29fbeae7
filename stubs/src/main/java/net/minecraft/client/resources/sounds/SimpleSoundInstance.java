// Stand-in for Minecraft's SimpleSoundInstance: written from this project's calls, not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound event with a source, a volume and a pitch. */
public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent event;
    private final SoundSource source;
    private final float volume;
    private final float pitch;

    /**
     * The looping flag and the x, y, z position are dropped here, while the game's sound instance
     * keeps them.
     */
    public SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, boolean looping,
                               double x, double y, double z) {
        this.event = event;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forMusic(SoundEvent event) {
        return forMusic(event, 1.0F);
    }

    public static SimpleSoundInstance forMusic(SoundEvent event, float volume) {
        return new SimpleSoundInstance(event, SoundSource.MUSIC, volume, 1.0F, false, 0, 0, 0);
    }

    public static SimpleSoundInstance forUI(SoundEvent event, float pitch, float volume) {
        return new SimpleSoundInstance(event, SoundSource.UI, volume, pitch, false, 0, 0, 0);
    }

    public SoundEvent getEvent() {
        return event;
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    @Override
    public Identifier getIdentifier() {
        return event.location();
    }

    @Override
    public String toString() {
        return "SimpleSoundInstance[" + getIdentifier() + ", " + source + "]";
    }
}
