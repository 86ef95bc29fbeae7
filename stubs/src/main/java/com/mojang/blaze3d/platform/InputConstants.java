// Stand-in for Minecraft's InputConstants: written from this project's calls, not the real class.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/** Key codes (GLFW's) and key kinds. */
public class InputConstants {
    public static final int KEY_H = GLFW.GLFW_KEY_H;
    public static final int KEY_ESCAPE = GLFW.GLFW_KEY_ESCAPE;

    public enum Type {
        KEYSYM;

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
    }
}
