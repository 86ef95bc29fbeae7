// Stand-in for NeoForge's RegisterEvent: written for this project's stand-in host, not the real class.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/**
 * Posted on the mod bus once per game registry, the only time the registries take new entries
 * (see BuiltInRegistries.setFrozen).
 */
public class RegisterEvent extends Event implements IModBusEvent {
    public RegisterEvent() {
    }
}
