package com.ixravia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.screen.ServerSender;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J17/J18 client half: the beam payload reaches the client, which draws each live beam until it expires. */
class GuardianBeamClientTest {
    @TempDir
    Path saveDir;

    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void join() {
        host = StandInHost.get();
        level = host.startServer(saveDir).overworld();
        player = host.join("Watcher");
        host.renderLevel(); // beams left by earlier servers point at entities that are gone
    }

    @Test
    void damageAndHealingBeamsAreDrawnUntilTheyExpire() {
        HappyGhast damager = spawn(new HappyGhast(EntityTypes.HAPPY_GHAST, level), 0, 5, 0);
        damager.addTag("guardian_upgrade");
        Zombie zombie = spawn(new Zombie(EntityTypes.ZOMBIE, level), 6, 5, 0);
        HappyGhast healer = spawn(new HappyGhast(EntityTypes.HAPPY_GHAST, level), 0, 5, 10);
        healer.addTag("health_guardian_upgrade");
        player.setHealth(player.getMaxHealth() - 6);

        host.tick(2);
        List<ServerSender.S2CGuardianBeamPayload> received = beamsReceived();
        assertTrue(received.contains(new ServerSender.S2CGuardianBeamPayload(damager.getId(), zombie.getId(), 6, 255, 40, 40)), "damage beam: " + received);
        assertTrue(received.contains(new ServerSender.S2CGuardianBeamPayload(healer.getId(), player.getId(), 6, 60, 255, 90)), "healing beam: " + received);
        assertEquals(2, beamsDrawn());

        // No more payloads: the beams last their 6 ticks, then they are gone.
        damager.removeTag("guardian_upgrade");
        healer.removeTag("health_guardian_upgrade");
        host.tick(4);
        assertEquals(2, beamsDrawn());
        host.tick(3);
        assertEquals(0, beamsDrawn());
    }

    @Test
    void aLegendaryGhastBeamsEveryTargetAndABeamEndsWithItsTarget() {
        HappyGhast ghast = spawn(new HappyGhast(EntityTypes.HAPPY_GHAST, level), 0, 5, 0);
        ghast.addTag("legendary_guardian_upgrade");
        Zombie near = spawn(new Zombie(EntityTypes.ZOMBIE, level), 6, 5, 0);
        spawn(new Zombie(EntityTypes.ZOMBIE, level), -8, 5, 0);

        host.tick(2);
        assertEquals(2, beamsDrawn());
        near.kill(level);
        assertEquals(1, beamsDrawn());

        // A player more than 96 blocks from both ends is sent no beam.
        player.setPos(300, 5, 0);
        int before = beamsReceived().size();
        host.tick(4);
        assertEquals(before, beamsReceived().size());
    }

    private <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    private static List<ServerSender.S2CGuardianBeamPayload> beamsReceived() {
        return NetworkRegistry.getReceivedByClient().stream()
                .filter(ServerSender.S2CGuardianBeamPayload.class::isInstance)
                .map(ServerSender.S2CGuardianBeamPayload.class::cast)
                .toList();
    }

    /** Beam geometry submitted in one level frame (each beam is 12 vertices on the guardian beam texture). */
    private int beamsDrawn() {
        List<SubmitNodeCollector.Submitted> beams = host.renderLevel().submitted().stream()
                .filter(s -> s.renderType() != null && String.valueOf(s.renderType().texture()).contains("guardian_beam"))
                .toList();
        beams.forEach(beam -> assertEquals(12, beam.vertexCount()));
        return beams.size();
    }
}
