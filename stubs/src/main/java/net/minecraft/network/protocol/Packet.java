// Stand-in for Minecraft's Packet: written from this project's calls, not the real class.
package net.minecraft.network.protocol;

/** A packet handled by a listener of type T. */
public interface Packet<T> {
}
