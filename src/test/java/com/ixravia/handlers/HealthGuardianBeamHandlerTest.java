package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ixravia.screen.ServerSender;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.neoforged.fml.loading.StandInHost;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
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
        host = StandInHost.get();
        level = host.startServer(saveDir).overworld();
        player = host.join("Medic");
        ghast = EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND);
        ghast.setPos(player.getX() + 5, player.getY() + 2, player.getZ());
        level.addFreshEntity(ghast);
    }

    @Test
    void beamHealsAnInjuredPlayerAfterItsWarmup() {
        ghast.addTag("health_guardian_upgrade");
        player.setHealth(10.0F);
        Zombie zombie = new Zombie(EntityTypes.ZOMBIE, level);
        zombie.setPos(ghast.getX() - 3, ghast.getY(), ghast.getZ());
        level.addFreshEntity(zombie);
        zombie.setHealth(10.0F);
        int before = NetworkRegistry.getReceivedByClient().size();

        host.tick(25);
        assertEquals(10.0F, player.getHealth(), "still warming up");
        host.tick(1);

        assertEquals(14.0F, player.getHealth());
        assertEquals(10.0F, zombie.getHealth(), "hostiles are not healed");
        List<?> received = NetworkRegistry.getReceivedByClient();
        List<?> beams = received.subList(before, received.size()).stream()
                .filter(p -> p instanceof ServerSender.S2CGuardianBeamPayload).distinct().toList();
        assertEquals(List.of(new ServerSender.S2CGuardianBeamPayload(ghast.getId(), player.getId(), 6, 60, 255, 90)), beams);
    }

    @Test
    void legendaryBeamHealsEveryInjuredAllyButNotItsRider() {
        ghast.addTag("legendary_health_guardian_beam");
        player.startRiding(ghast);
        player.setHealth(10.0F);
        HappyGhast first = injuredGhastAt(8);
        HappyGhast second = injuredGhastAt(14);

        host.tick(26);

        assertEquals(14.0F, first.getHealth());
        assertEquals(14.0F, second.getHealth());
        assertEquals(10.0F, player.getHealth(), "the rider is not healed");
    }

    private HappyGhast injuredGhastAt(double dx) {
        HappyGhast other = EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND);
        other.setPos(ghast.getX() + dx, ghast.getY(), ghast.getZ());
        level.addFreshEntity(other);
        other.setHealth(10.0F);
        return other;
    }
}
