package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** J17: the damage beam hurts hostiles near the ghast and sends the beam the client draws. */
class GuardianBeamHandlerTest {
    @TempDir
    Path saveDir;
    private StandInHost host;
    private ServerLevel level;
    private HappyGhast ghast;
    private Zombie near;
    private Zombie far;

    @BeforeEach
    void setUp() {
        host = StandInHost.get();
        level = host.startServer(saveDir).overworld();
        ServerPlayer player = host.join("Gunner");
        ghast = EntityTypes.HAPPY_GHAST.create(level, EntitySpawnReason.COMMAND);
        ghast.setPos(player.getX() + 3, player.getY() + 2, player.getZ());
        level.addFreshEntity(ghast);
        near = zombieAt(6);
        far = zombieAt(12);
    }

    private Zombie zombieAt(double dx) {
        Zombie zombie = new Zombie(EntityTypes.ZOMBIE, level);
        zombie.setPos(ghast.getX() + dx, ghast.getY(), ghast.getZ());
        level.addFreshEntity(zombie);
        return zombie;
    }

    private List<ServerSender.S2CGuardianBeamPayload> beamsReceivedDuring(Runnable action) {
        int before = NetworkRegistry.getReceivedByClient().size();
        action.run();
        List<?> all = NetworkRegistry.getReceivedByClient();
        return all.subList(before, all.size()).stream()
                .filter(p -> p instanceof ServerSender.S2CGuardianBeamPayload)
                .map(p -> (ServerSender.S2CGuardianBeamPayload) p)
                .toList();
    }

    @Test
    void beamHurtsTheClosestHostileAndReachesTheClient() {
        ghast.addTag("guardian_upgrade");

        List<ServerSender.S2CGuardianBeamPayload> beams = beamsReceivedDuring(() -> host.tick(2));

        assertEquals(16.0F, near.getHealth());
        assertEquals(20.0F, far.getHealth());
        assertEquals(List.of(new ServerSender.S2CGuardianBeamPayload(ghast.getId(), near.getId(), 6, 255, 40, 40)), beams);
    }

    @Test
    void legendaryBeamHurtsEveryHostileOncePerThreeSeconds() {
        ghast.addTag("legendary_guardian_upgrade");

        List<ServerSender.S2CGuardianBeamPayload> beams = beamsReceivedDuring(() -> host.tick(2));
        assertEquals(16.0F, near.getHealth());
        assertEquals(16.0F, far.getHealth());
        assertTrue(beams.stream().anyMatch(b -> b.targetEntityId() == far.getId()), "the far one gets a beam too");

        host.tick(58);
        assertEquals(16.0F, near.getHealth(), "no second hit within 60 ticks");
        host.tick(1);
        assertEquals(12.0F, near.getHealth());
        assertEquals(12.0F, far.getHealth());
    }
}
