/*
 * Calls Play.join with a temporary save directory and a player name. It then asks StandInHost for
 * the RegisterParticleProvidersEvent it posted and checks that the bell flower type is mapped to a
 * sprite-based registration.
 */
package com.ixravia;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.client.particle.ParticleResources;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J33: the client has the bell flower particle's provider (the type's registration: HappyGhastModTest). */
class BellFlowerParticleTest {
    /**
     * JUnit creates this directory anew for each test and deletes it afterwards, so each run joins
     * a fresh save.
     */
    @TempDir
    Path saveDir;

    @Test
    void bellFlowerParticleHasItsClientProvider() {
        Play.join(saveDir, "Looker");
        StandInHost host = StandInHost.get();

        Object registered = host.posted(RegisterParticleProvidersEvent.class).getProviders().get(Happy_Ghast.BELL_FLOWER);
        assertInstanceOf(ParticleResources.SpriteParticleRegistration.class, registered);
    }
}
