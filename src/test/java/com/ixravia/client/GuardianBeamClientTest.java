package com.ixravia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.Play;
import com.ixravia.screen.ServerSender;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.neoforged.fml.loading.StandInHost;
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
        player = Play.join(saveDir, "Watcher");
        host = StandInHost.get();
        level = player.serverLevel();
        host.renderLevel(); // beams left by earlier servers point at entities that are gone
    }

    @Test
    void damageAndHealingBeamsAreDrawnUntilTheyExpire() {
        HappyGhast damager = Play.ghastAt(level, 0, 5, 0, "guardian_upgrade");
        Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), 6, 5, 0);
        HappyGhast healer = Play.ghastAt(level, 0, 5, 10, "health_guardian_upgrade");
        player.setHealth(player.getMaxHealth() - 6);

        host.tick(2);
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
        Play.ghastAt(level, 0, 5, 0, "legendary_guardian_upgrade");
        Zombie near = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), 6, 5, 0);
        Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), -8, 5, 0);

        host.tick(2);
        assertEquals(2, beamsDrawn());
        near.kill(level);
        assertEquals(1, beamsDrawn());

        // A player more than 96 blocks from both ends is sent no beam.
        player.setPos(300, 5, 0);
        assertEquals(List.of(), Play.receivedByClient(ServerSender.S2CGuardianBeamPayload.class, () -> host.tick(4)));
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
