// Stand-in for Minecraft's Abilities: written from this project's calls, not the real class.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean instabuild;
}
