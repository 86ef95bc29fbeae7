// Stand-in for Minecraft's SoundInstance: written from this project's calls, not the real class.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

/** A sound to be played by the client's sound manager. */
public interface SoundInstance {
    Identifier getIdentifier();
}
