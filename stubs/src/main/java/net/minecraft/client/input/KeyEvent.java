// Stand-in for Minecraft's KeyEvent: written from this project's calls, not the real class.
package net.minecraft.client.input;

/** A key press: GLFW key code, scan code and modifier bits. */
public record KeyEvent(int key, int scancode, int modifiers) {
    public KeyEvent(int key) {
        this(key, 0, 0);
    }

    public boolean isEscape() {
        return key == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
    }
}
