/*
 * setUp places an untagged ghast with zombies 6 and 12 blocks east of it. Each test adds one tag,
 * then collects the beam payloads the client receives over two ticks. With the basic tag only the
 * nearer zombie is hit, and exactly one payload with fixed values is sent. With the legendary tag
 * both zombies are hit and waiting out a cooldown lands a second hit on each.
 */
package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** J17: the damage beam hurts hostiles near the ghast and sends the beam the client draws. */
class GuardianBeamHandlerTest {
    @TempDir
    Path saveDir;
    private StandInHost host;
    private HappyGhast ghast;
    private Zombie near;
    private Zombie far;

    @BeforeEach
    void setUp() {
        ServerPlayer player = Play.join(saveDir, "Gunner");
        host = StandInHost.get();
        ServerLevel level = player.serverLevel();
        // The ghast is created without a tag; each test adds its upgrade right before ticking.
        ghast = Play.ghastNear(player, 3, 2, 0);
        near = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), ghast.getX() + 6, ghast.getY(), ghast.getZ());
        far = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), ghast.getX() + 12, ghast.getY(), ghast.getZ());
    }

    @Test
    void beamHurtsTheClosestHostileAndReachesTheClient() {
        ghast.addTag("guardian_upgrade");

        List<ServerSender.S2CGuardianBeamPayload> beams = Play.receivedByClient(ServerSender.S2CGuardianBeamPayload.class, () -> host.tick(2));

        // Zombies start at 20 health, so 16 means one hit of 4, and the far zombie is untouched.
        assertEquals(16.0F, near.getHealth());
        assertEquals(20.0F, far.getHealth());
        // The expected list has one element, so exactly one payload is sent over the two ticks,
        // and it aims at the near zombie.
        assertEquals(List.of(new ServerSender.S2CGuardianBeamPayload(ghast.getId(), near.getId(), 6, 255, 40, 40)), beams);
    }

    @Test
    void legendaryBeamHurtsEveryHostileOncePerThreeSeconds() {
        ghast.addTag("legendary_guardian_upgrade");

        List<ServerSender.S2CGuardianBeamPayload> beams = Play.receivedByClient(ServerSender.S2CGuardianBeamPayload.class, () -> host.tick(2));
        assertEquals(16.0F, near.getHealth());
        assertEquals(16.0F, far.getHealth());
        // Among the payloads, at least one must target the far zombie.
        assertTrue(beams.stream().anyMatch(b -> b.targetEntityId() == far.getId()), "the far one gets a beam too");

        // Two ticks plus 58 is 60 ticks with no second hit; the 61st tick brings it, so each
        // zombie goes from 16 to 12.
        host.tick(58);
        assertEquals(16.0F, near.getHealth(), "no second hit within 60 ticks");
        host.tick(1);
        assertEquals(12.0F, near.getHealth());
        assertEquals(12.0F, far.getHealth());
    }
}
