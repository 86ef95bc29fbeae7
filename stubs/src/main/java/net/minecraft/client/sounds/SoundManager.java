// Stand-in for Minecraft's SoundManager: written from this project's calls, not the real class.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays nothing: keeps what was started (history) and what is still playing. */
public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    public void play(SoundInstance sound) {
        played.add(sound);
        active.add(sound);
    }

    public void stop(SoundInstance sound) {
        active.remove(sound);
    }

    /** Every sound started so far, in order. */
    public List<SoundInstance> getPlayed() {
        return Collections.unmodifiableList(played);
    }

    public List<SoundInstance> getActive() {
        return Collections.unmodifiableList(active);
    }
}
