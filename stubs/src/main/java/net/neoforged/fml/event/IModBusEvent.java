// Stand-in for NeoForge's IModBusEvent: written from this project's calls, not the real class.
package net.neoforged.fml.event;

/** Marker for events posted on a mod's own bus. */
public interface IModBusEvent {
}
