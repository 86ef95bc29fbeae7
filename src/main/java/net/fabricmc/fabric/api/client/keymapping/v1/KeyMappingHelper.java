package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Key mappings are queued until RegisterKeyMappingsEvent fires. The mapping is returned at once,
 * so callers can keep it and poll it.
 */
public final class KeyMappingHelper {
    private static final List<KeyMapping> PENDING = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        PENDING.add(keyMapping);
        return keyMapping;
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        PENDING.forEach(event::register);
    }
}
