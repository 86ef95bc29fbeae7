/*
 * Holds particle provider registrations until NeoForge fires RegisterParticleProvidersEvent, then
 * applies them in the order they were made. One register overload queues a sprite-set registration
 * and the other queues a special provider. Registrations are kept in a single shared instance.
 */
package net.fabricmc.fabric.api.client.particle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleResources;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

public final class ParticleProviderRegistry {
    private static final ParticleProviderRegistry INSTANCE = new ParticleProviderRegistry();

    /**
     * Never cleared. Every entry runs again each time the event is delivered, and an entry added
     * after the event has fired is applied only if the event fires again.
     */
    private final List<Consumer<RegisterParticleProvidersEvent>> pending = new ArrayList<>();

    private ParticleProviderRegistry() {
    }

    public static ParticleProviderRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleResources.SpriteParticleRegistration<T> registration) {
        pending.add(event -> event.registerSpriteSet(type, registration));
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        pending.add(event -> event.registerSpecial(type, provider));
    }

    /**
     * Static so it can be passed as an event listener directly. It replays every queued consumer
     * against this event.
     */
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        INSTANCE.pending.forEach(consumer -> consumer.accept(event));
    }
}
