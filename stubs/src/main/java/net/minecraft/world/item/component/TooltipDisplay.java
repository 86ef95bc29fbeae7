// Stand-in for Minecraft's TooltipDisplay: written from this project's calls, not the real class.
package net.minecraft.world.item.component;

/** Which parts of a stack's tooltip are shown (the stand-in shows all). */
public record TooltipDisplay() {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay();
}
