// Stand-in for Minecraft's CharacterEvent: written from this project's calls, not the real class.
package net.minecraft.client.input;

/** One typed character (a code point). */
public record CharacterEvent(int codepoint) {
    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
