// Stand-in for Minecraft's MouseButtonEvent: written from this project's calls, not the real class.
package net.minecraft.client.input;

/** A mouse button press or release at a GUI position. */
public record MouseButtonEvent(double x, double y, MouseButtonInfo buttonInfo) {
    public int button() {
        return buttonInfo.button();
    }

    public int modifiers() {
        return buttonInfo.modifiers();
    }
}
