// Stand-in for Minecraft's SwingAnimation: written from this project's calls, not the real class.
package net.minecraft.world.item.component;

/** How an item's swing looks (a value only; the stand-in draws nothing). */
public record SwingAnimation() {
    public static final SwingAnimation DEFAULT = new SwingAnimation();
}
