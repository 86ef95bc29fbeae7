/*
 * Registers the mod's sound events when the class first loads. The static field initializer does
 * the registering, so initialize only prints a line.
 */
package com.ixravia;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {
    private ModSounds() {}

    public static final SoundEvent UI_EVENT_COLLECT = registerSound("ui.event.collect");

    private static SoundEvent registerSound(String id) {
        Identifier identifier = Identifier.fromNamespaceAndPath("happy_ghast", id);
        return Registry.register(
                BuiltInRegistries.SOUND_EVENT,
                identifier,
                SoundEvent.createVariableRangeEvent(identifier)
        );
    }

    /**
     * Calling this forces class initialization, which registers UI_EVENT_COLLECT before the print
     * runs.
     */
    public static void initialize() {
        System.out.println("[Happy Ghast] Registering sounds...");
    }
}
