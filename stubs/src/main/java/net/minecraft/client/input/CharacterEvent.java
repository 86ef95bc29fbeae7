// Stand-in for Minecraft's CharacterEvent: written from this project's calls, not the real class.
package net.minecraft.client.input;

/** One typed character (a code point). */
public record CharacterEvent(int codepoint, int modifiers) {
    public CharacterEvent(int codepoint) {
        this(codepoint, 0);
    }

    public String codepointAsString() {
        return Character.toString(codepoint);
    }
}
