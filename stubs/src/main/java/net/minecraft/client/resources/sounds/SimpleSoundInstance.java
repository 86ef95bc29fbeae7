// Stand-in for Minecraft's SimpleSoundInstance: written from this project's calls, not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A sound event with a source, volume and pitch. */
public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent event;
    private final SoundSource source;
    private final float volume;
    private final float pitch;
    private final boolean looping;
    private final double x;
    private final double y;
    private final double z;

    public SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, boolean looping,
                               double x, double y, double z) {
        this.event = event;
        this.source = source;
        this.volume = volume;
        this.pitch = pitch;
        this.looping = looping;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public SimpleSoundInstance(SoundEvent event, SoundSource source, float volume, float pitch, double x, double y, double z) {
        this(event, source, volume, pitch, false, x, y, z);
    }

    public static SimpleSoundInstance forMusic(SoundEvent event) {
        return forMusic(event, 1.0F);
    }

    public static SimpleSoundInstance forMusic(SoundEvent event, float volume) {
        return new SimpleSoundInstance(event, SoundSource.MUSIC, volume, 1.0F, false, 0, 0, 0);
    }

    public static SimpleSoundInstance forUI(SoundEvent event, float pitch) {
        return forUI(event, pitch, 0.25F);
    }

    public static SimpleSoundInstance forUI(SoundEvent event, float pitch, float volume) {
        return new SimpleSoundInstance(event, SoundSource.UI, volume, pitch, false, 0, 0, 0);
    }

    public static SimpleSoundInstance forRecord(SoundEvent event, double x, double y, double z) {
        return new SimpleSoundInstance(event, SoundSource.RECORDS, 4.0F, 1.0F, false, x, y, z);
    }

    public SoundEvent getEvent() {
        return event;
    }

    @Override
    public Identifier getIdentifier() {
        return event.location();
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    @Override
    public String toString() {
        return "SimpleSoundInstance[" + getIdentifier() + ", " + source + "]";
    }
}
