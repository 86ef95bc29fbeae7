// Stand-in for Minecraft's KeyEvent: written from this project's calls, not the real class.
package net.minecraft.client.input;

/** A key press: its GLFW key code. */
public record KeyEvent(int key) {
    public boolean isEscape() {
        return key == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
    }
}
