// Stand-in for Minecraft's InputConstants: written from this project's calls, not the real class.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/** Key codes (GLFW's) and key kinds. */
public class InputConstants {
    public static final int UNKNOWN_KEY = GLFW.GLFW_KEY_UNKNOWN;
    public static final int KEY_H = GLFW.GLFW_KEY_H;
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;
    public static final int KEY_RETURN = GLFW.GLFW_KEY_ENTER;
    public static final int KEY_BACKSPACE = GLFW.GLFW_KEY_BACKSPACE;
    public static final int KEY_DELETE = GLFW.GLFW_KEY_DELETE;
    public static final int KEY_LEFT = GLFW.GLFW_KEY_LEFT;
    public static final int KEY_RIGHT = GLFW.GLFW_KEY_RIGHT;
    public static final int MOUSE_BUTTON_LEFT = GLFW.GLFW_MOUSE_BUTTON_LEFT;
    public static final int MOUSE_BUTTON_RIGHT = GLFW.GLFW_MOUSE_BUTTON_RIGHT;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        /** Kept for the project's call: a keyboard key. */
        public static final Type KEYBOARD = KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(this, value);
        }
    }

    public record Key(Type type, int value) {
        public int getValue() {
            return value;
        }

        public Type getType() {
            return type;
        }
    }
}
