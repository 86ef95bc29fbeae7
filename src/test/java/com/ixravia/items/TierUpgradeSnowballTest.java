/*
 * Checks that speed and health upgrade items set a happy ghast's base attribute to the species
 * default times the item's tier, first by using one on the ghast and then by throwing each tier in
 * turn. Each test builds an ordered tier table and passes it to clickThenThrowEach, which reads
 * the attribute through base after every step. setUp runs before each test and gives it a new
 * player, its level and a ghast placed near that player. The host is kept so thrown items get
 * ticks to fly and land.
 */
package com.ixravia.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixravia.Play;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInHost;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * J4 speed and J5 health tiers: by click and by throw the base value becomes the species default
 * (flying speed 0.05, max health 20) times the tier; each tier replaces the last, never compounds.
 * Every tier is thrown, as each one flies as its own projectile class.
 */
class TierUpgradeSnowballTest {
    /**
     * JUnit gives each test its own empty directory, which setUp passes to Play.join.
     */
    @TempDir
    Path saveDir;

    /**
     * Kept from setUp so clickThenThrowEach can advance the game after each throw.
     */
    private StandInHost host;
    private ServerLevel level;
    private ServerPlayer player;
    private HappyGhast ghast;

    @BeforeEach
    void setUp() {
        player = Play.join(saveDir, "Tuner");
        host = StandInHost.get();
        level = player.serverLevel();
        ghast = Play.ghastNear(player, 0, -1, 6);
    }

    @Test
    void speedTiers() {
        // LinkedHashMap keeps insertion order, so the throws run iron, gold, diamond, netherite,
        // legendary and copper last. Ending on copper, below legendary, shows a tier replaces the
        // value: after legendary the speed is 0.05 × 2.0 = 0.1, and copper must bring it to 0.055,
        // not 0.1 × 1.1 = 0.11.
        Map<Item, Double> tiers = new LinkedHashMap<>();
        tiers.put(ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE, 1.2);
        tiers.put(ModItems.GOLD_HAPPY_GHAST_SPEED_UPGRADE, 1.4);
        tiers.put(ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE, 1.6);
        tiers.put(ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE, 1.8);
        tiers.put(ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE, 2.0);
        tiers.put(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE, 1.1);
        // The click uses copper, so the first expected base is 0.05 × 1.1 = 0.055.
        clickThenThrowEach(ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE, 1.1, tiers, Attributes.FLYING_SPEED, 0.05);
    }

    @Test
    void healthTiers() {
        // Same order as the speed table: legendary sets 20 × 3.0 = 60, then copper must give 24,
        // not 72.
        Map<Item, Double> tiers = new LinkedHashMap<>();
        tiers.put(ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE, 1.4);
        tiers.put(ModItems.GOLD_HAPPY_GHAST_HEALTH_UPGRADE, 1.6);
        tiers.put(ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE, 2.0);
        tiers.put(ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE, 2.5);
        tiers.put(ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE, 3.0);
        tiers.put(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE, 1.2);
        clickThenThrowEach(ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE, 1.2, tiers, Attributes.MAX_HEALTH, 20.0);
    }

    /**
     * Uses one stack on the ghast, then throws a new stack of each tier in map order. Every
     * expected value is speciesDefault times that tier alone, which only holds if no earlier tier
     * is still in effect.
     */
    private void clickThenThrowEach(Item clicked, double clickTier, Map<Item, Double> thrown,
                                    Holder<Attribute> attribute, double speciesDefault) {
        ItemStack stack = new ItemStack(clicked);
        Play.useOn(player, stack, ghast);
        // The used stack held one item, so an empty stack shows the click consumed it.
        assertTrue(stack.isEmpty());
        // The tolerance 1e-9 absorbs double rounding, since products such as 0.05 × 1.1 are not
        // exact in binary.
        assertEquals(speciesDefault * clickTier, base(attribute), 1e-9, "click " + clicked);

        for (Map.Entry<Item, Double> tier : thrown.entrySet()) {
            // Using the item with no target is the throw. The ten ticks after it let the
            // projectile reach the ghast before the check.
            Play.use(player, new ItemStack(tier.getKey()));
            host.tick(10);
            assertEquals(speciesDefault * tier.getValue(), base(attribute), 1e-9, "throw " + tier.getKey());
        }
    }

    /**
     * Reads the base value rather than the current value, so modifiers on the attribute do not
     * change what is compared.
     */
    private double base(Holder<Attribute> attribute) {
        return ghast.getAttribute(attribute).getBaseValue();
    }
}
