/*
 * Places a ghast 5 blocks from the player, sets injured entities to 10 health and ticks past a
 * warm-up. After 25 ticks nothing is healed; on the 26th tick the player gains 4 health, a nearby
 * zombie stays at 10, and the beam payloads all equal one expected payload. The legendary tag
 * heals two other injured ghasts, 8 and 14 blocks away, but not the player riding it.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.Play;
import com.ixravia.screen.ServerSender;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J18: the healing beam heals injured allies near the ghast and sends the beam the client draws. */
class HealthGuardianBeamHandlerTest {
    @TempDir
    Path saveDir;
    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer player;
    private HappyGhast ghast;

    @BeforeEach
    void setUp() {
        player = Play.join(saveDir, "Medic");
        host = StandInHost.get();
        level = player.serverLevel();
        ghast = Play.ghastNear(player, 5, 2, 0);
    }

    @Test
    void beamHealsAnInjuredPlayerAfterItsWarmup() {
        ghast.addTag("health_guardian_upgrade");
        player.setHealth(10.0F);
        Zombie zombie = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), ghast.getX() - 3, ghast.getY(), ghast.getZ());
        zombie.setHealth(10.0F);

        // The assertion inside the lambda runs between the ticks while payloads are still being
        // captured, so the warm-up boundary is tested within one capture.
        List<ServerSender.S2CGuardianBeamPayload> received = Play.receivedByClient(ServerSender.S2CGuardianBeamPayload.class, () -> {
            host.tick(25);
            assertEquals(10.0F, player.getHealth(), "still warming up");
            host.tick(1);
        });

        assertEquals(14.0F, player.getHealth());
        assertEquals(10.0F, zombie.getHealth(), "hostiles are not healed");
        // distinct() collapses repeats, so the beam may be sent several times, but every copy must
        // equal this one payload aimed at the player.
        assertEquals(List.of(new ServerSender.S2CGuardianBeamPayload(ghast.getId(), player.getId(), 6, 60, 255, 90)),
                received.stream().distinct().toList());
    }

    @Test
    void legendaryBeamHealsEveryInjuredAllyButNotItsRider() {
        ghast.addTag("legendary_health_guardian_beam");
        // The player is mounted and injured, which makes them the case the legendary beam must
        // skip.
        player.startRiding(ghast);
        player.setHealth(10.0F);
        HappyGhast first = injuredGhastAt(8);
        HappyGhast second = injuredGhastAt(14);

        // 26 ticks is the same count at which the basic beam first heals.
        host.tick(26);

        assertEquals(14.0F, first.getHealth());
        assertEquals(14.0F, second.getHealth());
        assertEquals(10.0F, player.getHealth(), "the rider is not healed");
    }

    /**
     * Places another ghast dx blocks east of the tested ghast and sets it to 10 health.
     */
    private HappyGhast injuredGhastAt(double dx) {
        HappyGhast other = Play.ghastAt(level, ghast.getX() + dx, ghast.getY(), ghast.getZ());
        other.setHealth(10.0F);
        return other;
    }
}
