// Stand-in for Minecraft's TooltipDisplay: written from this project's calls, not the real class.
package net.minecraft.world.item.component;

/** Whether a stack's tooltip is shown. */
public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
