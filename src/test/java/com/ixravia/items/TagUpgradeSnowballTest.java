/*
 * Tests both ways an upgrade item reaches a happy ghast: using it on the ghast, and throwing it so
 * its projectile hits. setUp places the ghast in the player's line of sight, which the throws rely
 * on. Tags are compared as whole sets, so the ghast must start with none, and any extra tag added
 * by a handler would fail the assertions.
 */
package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J2 (right-click a happy ghast with a tag upgrade) and J3 (throw it at the ghast). */
class TagUpgradeSnowballTest {
    @TempDir
    Path saveDir;

    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer player;
    private HappyGhast ghast;

    @BeforeEach
    void setUp() {
        player = Play.join(saveDir, "Tagger");
        host = StandInHost.get();
        level = player.serverLevel();
        // Six blocks ahead of the player (who looks along +Z), its box across the player's eye line.
        ghast = Play.ghastNear(player, 0, -1, 6);
    }

    @Test
    void rightClickTagsOnlyAHappyGhastUsingOneItemAndStartingTheCooldown() {
        ItemStack stack = new ItemStack(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE, 2);
        Zombie zombie = EntityTypes.ZOMBIE.create(level, EntitySpawnReason.COMMAND);
        level.addFreshEntity(zombie);
        // Used on a zombie, the item adds no tag, the stack stays at 2 and no cooldown starts.
        Play.useOn(player, stack, zombie);
        assertTrue(zombie.getTags().isEmpty());
        assertEquals(2, stack.getCount());
        assertFalse(player.getCooldowns().isOnCooldown(stack));

        // On the ghast one item is used, taking the stack from 2 to 1, and the cooldown starts.
        player.interactOn(ghast, InteractionHand.MAIN_HAND);
        assertEquals(Set.of("night_vision_upgrade"), ghast.getTags());
        assertEquals(1, stack.getCount());
        assertTrue(player.getCooldowns().isOnCooldown(stack));
    }

    @Test
    void thrownUpgradeTagsTheGhastItHits() {
        throwAtGhast(ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE);
        assertEquals(Set.of("night_vision_upgrade"), ghast.getTags());
        // The whole level is scanned, so no projectile of any kind may remain after the hit.
        assertTrue(level.getAllEntities().stream().noneMatch(e -> e instanceof Projectile), "the projectile is gone");
    }

    @Test
    void legendaryChestAndXpProjectilesReplaceTheBasicTag() {
        // The basic tags are set by hand, so each throw must swap one for its legendary form,
        // leaving exactly the two legendary tags.
        ghast.addTag("chest_upgrade");
        ghast.addTag("xp_upgrade");
        throwAtGhast(ModItems.LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE);
        throwAtGhast(ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE);
        assertEquals(Set.of("legendary_chest_upgrade", "legendary_xp_upgrade"), ghast.getTags());
    }

    private void throwAtGhast(Item item) {
        ItemStack stack = new ItemStack(item);
        // Each throw uses up the single item, and the 10 ticks give the projectile time to fly the
        // six blocks and hit the ghast.
        Play.use(player, stack);
        assertTrue(stack.isEmpty(), "one item thrown");
        host.tick(10);
    }
}
