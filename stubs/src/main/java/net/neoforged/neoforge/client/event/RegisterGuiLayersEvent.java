// Stand-in for NeoForge's RegisterGuiLayersEvent: written from this project's calls, not the real class.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;

/** Collects HUD layers in drawing order (first drawn first). */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final Map<Identifier, GuiLayer> layers = new LinkedHashMap<>();

    public RegisterGuiLayersEvent() {
    }

    public void registerAboveAll(Identifier id, GuiLayer layer) {
        if (layers.containsKey(id)) {
            throw new IllegalArgumentException("GUI layer already registered: " + id);
        }
        layers.put(id, layer);
    }

    public Map<Identifier, GuiLayer> getLayers() {
        return Collections.unmodifiableMap(layers);
    }
}
