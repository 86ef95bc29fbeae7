package com.ixravia.handlers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.level.storage.ValueStore;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J11: mobs within 40 blocks of a detection ghast glow (players never), and stop when the ghast loses the upgrade, also
 * one that was unloaded meanwhile.
 */
class DetectionHandlerTest {
    @TempDir
    Path saveDir;

    @Test
    void mobsNearTheGhastGlow() {
        ServerPlayer player = Play.join(saveDir, "Detective");
        StandInHost host = StandInHost.get();
        ServerLevel level = player.serverLevel();
        HappyGhast ghast = Play.ghastAt(level, 0, 0, 0, "detection_upgrade");
        Zombie near = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), ghast.getX() + 20, 0, 0);
        Zombie far = Play.spawn(new Zombie(EntityTypes.ZOMBIE, level), ghast.getX() + 60, 0, 0);

        host.tick(1);
        assertTrue(near.hasGlowingTag());
        assertFalse(far.hasGlowingTag());
        assertFalse(player.hasGlowingTag());

        ghast.removeTag("detection_upgrade");
        host.tick(1);
        assertFalse(near.hasGlowingTag());

        // A glowing mob saved and unloaded with its chunk glows when loaded again, until the handler clears it.
        ghast.addTag("detection_upgrade");
        host.tick(1);
        ValueStore saved = new ValueStore();
        near.saveWithoutId(saved);
        near.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick(2);
        ghast.removeTag("detection_upgrade");
        Zombie loaded = new Zombie(EntityTypes.ZOMBIE, level);
        loaded.load(saved.asInput());
        level.addFreshEntity(loaded);
        assertTrue(loaded.hasGlowingTag());
        host.tick(1);
        assertFalse(loaded.hasGlowingTag());
    }
}
