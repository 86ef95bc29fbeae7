// Stand-in for NeoForge's NeoForge: written from this project's calls, not the real class.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    /** The game bus: world, player, tick and client events. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder().build();
}
