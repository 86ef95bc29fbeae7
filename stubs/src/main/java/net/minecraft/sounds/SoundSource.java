// Stand-in for Minecraft's SoundSource: written from this project's calls, not the real class.
package net.minecraft.sounds;

public enum SoundSource {
    MUSIC,
    BLOCKS,
    HOSTILE,
    NEUTRAL,
    PLAYERS,
    UI
}
