// Stand-in for Minecraft's MouseButtonInfo: written from this project's calls, not the real class.
package net.minecraft.client.input;

public record MouseButtonInfo(int button, int modifiers) {
}
