// Stand-in for Minecraft's Prediction: written from this project's calls, not the real class.
package net.minecraft.util;

/** Whether an action the server takes is also predicted on the client. */
public enum Prediction {
    SERVER_ONLY
}
