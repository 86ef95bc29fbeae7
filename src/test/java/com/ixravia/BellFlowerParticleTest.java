package com.ixravia;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleResources;
import net.minecraft.client.particle.SnowflakeParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J33: the client has the bell flower particle's provider (the type's registration: HappyGhastModTest). */
class BellFlowerParticleTest {
    @TempDir
    Path saveDir;

    @Test
    void bellFlowerParticleHasItsClientProvider() {
        Play.join(saveDir, "Looker");
        StandInHost host = StandInHost.get();

        Object registered = host.posted(RegisterParticleProvidersEvent.class).getProviders().get(Happy_Ghast.BELL_FLOWER);
        @SuppressWarnings("unchecked")
        ParticleResources.SpriteParticleRegistration<SimpleParticleType> registration =
                assertInstanceOf(ParticleResources.SpriteParticleRegistration.class, registered);
        SpriteSet sprites = SpriteSet.of(List.of(Identifier.fromNamespaceAndPath("happy_ghast", "bell_flower")));
        ParticleProvider<SimpleParticleType> provider = registration.create(sprites);
        SnowflakeParticle particle = assertInstanceOf(SnowflakeParticle.class, provider.createParticle(
                Happy_Ghast.BELL_FLOWER, Minecraft.getInstance().level, 1, 2, 3, 0, 0, 0, RandomSource.create()));
        assertSame(sprites, particle.getSprites());
    }
}
