/*
 * Builds randomized trade offers for a shop. Each offer pairs one or two cost stacks with a single
 * upgrade item, and may carry a discount flag. Callers pass a random source and two mutable sets
 * of item ids. The pick methods add each chosen id to these sets, so offers built with the same
 * sets don't repeat an upgrade and avoid repeating cost items. Every offer consumes random draws
 * in a fixed order: upgrade, cost item(s), count(s), discount. With a seeded source, reordering
 * those calls changes which offers appear.
 */
package com.ixravia.screen;

import com.ixravia.Happy_Ghast;
import com.ixravia.items.ModItems;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Static-only helper; the private constructor prevents instances.
 */
final class DriedGhastShopOfferGenerator {
    /**
     * Probability, out of 1, that the third daily slot becomes a legendary offer instead of a
     * normal one.
     */
    private static final float LEGENDARY_SLOT_CHANCE = 0.35F;
    /**
     * Chance that any offer is marked discounted; the flag is only stored in ShopOffer here.
     */
    private static final float DISCOUNT_CHANCE = 0.25F;

    /**
     * Upgrade pool for normal offers; once every id here is in usedUpgrades, pickUpgrade throws.
     */
    private static final List<Item> NORMAL_UPGRADES = List.of(
            ModItems.COPPER_HAPPY_GHAST_SPEED_UPGRADE, ModItems.IRON_HAPPY_GHAST_SPEED_UPGRADE,
            ModItems.GOLD_HAPPY_GHAST_SPEED_UPGRADE, ModItems.DIAMOND_HAPPY_GHAST_SPEED_UPGRADE,
            ModItems.NETHERITE_HAPPY_GHAST_SPEED_UPGRADE, ModItems.COPPER_HAPPY_GHAST_HEALTH_UPGRADE,
            ModItems.IRON_HAPPY_GHAST_HEALTH_UPGRADE, ModItems.GOLD_HAPPY_GHAST_HEALTH_UPGRADE,
            ModItems.DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE, ModItems.NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE,
            ModItems.NIGHT_VISION_HAPPY_GHAST_UPGRADE, ModItems.SLOW_FALLING_HAPPY_GHAST_UPGRADE,
            ModItems.FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE, ModItems.SIEGE_HAPPY_GHAST_UPGRADE,
            ModItems.FIRE_CHARGE_HAPPY_GHAST_UPGRADE, ModItems.REGENERATION_HAPPY_GHAST_UPGRADE,
            ModItems.FIREWORK_HAPPY_GHAST_UPGRADE, ModItems.INVISIBILITY_HAPPY_GHAST_UPGRADE,
            ModItems.JUMP_BOOST_HAPPY_GHAST_UPGRADE, ModItems.LIGHTNING_HAPPY_GHAST_UPGRADE,
            ModItems.DETECTION_HAPPY_GHAST_UPGRADE, ModItems.TOTEM_HAPPY_GHAST_UPGRADE,
            ModItems.FROSTVEIL_HAPPY_GHAST_UPGRADE, ModItems.DAMAGE_BEAM_HAPPY_GHAST_UPGRADE,
            ModItems.HEALING_BEAM_HAPPY_GHAST_UPGRADE, ModItems.REST_HAPPY_GHAST_UPGRADE,
            ModItems.CHEST_HAPPY_GHAST_UPGRADE, ModItems.XP_HAPPY_GHAST_UPGRADE
    );

    /**
     * Upgrade pool for legendary offers, eleven entries, so the same set of used ids runs out
     * after eleven legendary picks.
     */
    private static final List<Item> LEGENDARY_UPGRADES = List.of(
            ModItems.LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE, ModItems.LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE,
            ModItems.FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE, ModItems.JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE,
            ModItems.LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE, ModItems.TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE,
            ModItems.FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_DAMAGE_BEAM_HAPPY_GHAST_UPGRADE,
            ModItems.LEGENDARY_HEALING_BEAM_HAPPY_GHAST_UPGRADE, ModItems.LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE,
            ModItems.LEGENDARY_XP_HAPPY_GHAST_UPGRADE
    );

    /**
     * Cost items for normal offers. Entries are compared by registry id, and usedCosts is shared
     * with the legendary pool, so an item listed in both pools is excluded from both once it is
     * picked.
     */
    private static final List<Item> NORMAL_COST_ITEMS = List.of(
            Items.COBBLESTONE, Items.STONE, Items.DEEPSLATE, Items.COBBLED_DEEPSLATE, Items.DIRT, Items.COARSE_DIRT, Items.ROOTED_DIRT,
            Items.GRAVEL, Items.SAND, Items.RED_SAND, Items.CLAY, Items.SNOWBALL, Items.SNOW_BLOCK, Items.OAK_LOG, Items.SPRUCE_LOG,
            Items.BIRCH_LOG, Items.JUNGLE_LOG, Items.ACACIA_LOG, Items.DARK_OAK_LOG, Items.MANGROVE_LOG, Items.CHERRY_LOG,
            Items.PALE_OAK_LOG, Items.OAK_WOOD, Items.SPRUCE_WOOD, Items.BIRCH_WOOD, Items.STICK, Items.FLINT, Items.FEATHER, Items.STRING,
            Items.LEATHER, Items.RABBIT_HIDE, Items.BONE, Items.BONE_MEAL, Items.ROTTEN_FLESH, Items.SPIDER_EYE, Items.GUNPOWDER,
            Items.SLIME_BALL, Items.INK_SAC, Items.GLOW_INK_SAC, Items.WHEAT, Items.WHEAT_SEEDS, Items.BEETROOT, Items.BEETROOT_SEEDS,
            Items.POTATO, Items.POISONOUS_POTATO, Items.CARROT, Items.SWEET_BERRIES, Items.GLOW_BERRIES, Items.MELON_SLICE,
            Items.PUMPKIN, Items.PUMPKIN_SEEDS, Items.MELON_SEEDS, Items.SUGAR_CANE, Items.BAMBOO, Items.CACTUS, Items.KELP, Items.SEAGRASS,
            Items.VINE, Items.APPLE, Items.BREAD, Items.COOKED_BEEF, Items.COOKED_CHICKEN, Items.COOKED_PORKCHOP, Items.COOKED_MUTTON,
            Items.COOKED_RABBIT, Items.COOKED_COD, Items.COOKED_SALMON, Items.DRIED_KELP, Items.EGG, Items.COAL, Items.CHARCOAL, Items.REDSTONE, Items.LAPIS_LAZULI,
            Items.COPPER_INGOT, Items.IRON_INGOT, Items.QUARTZ, Items.AMETHYST_SHARD, Items.GLOWSTONE_DUST, Items.RAW_IRON, Items.RAW_COPPER,
            Items.RAW_GOLD, Items.BRICK, Items.NETHER_BRICK, Items.CLAY_BALL, Items.PAPER, Items.BOOK, Items.GLASS_BOTTLE,
            Items.DANDELION, Items.POPPY, Items.BLUE_ORCHID, Items.ALLIUM, Items.AZURE_BLUET, Items.OXEYE_DAISY, Items.CORNFLOWER,
            Items.LILY_OF_THE_VALLEY, Items.SUNFLOWER, Items.LILAC, Items.ROSE_BUSH, Items.PEONY, Items.BROWN_MUSHROOM,
            Items.RED_MUSHROOM, Items.CHEST, Items.BOWL, Items.LADDER, Items.TORCH
    );

    private static final List<Item> LEGENDARY_COST_ITEMS = List.of(
            Items.DIAMOND, Items.EMERALD, Items.GHAST_TEAR, Items.BLAZE_ROD, Items.ENDER_EYE, Items.ECHO_SHARD, Items.AMETHYST_SHARD,
            Items.EXPERIENCE_BOTTLE, Items.OBSIDIAN, Items.CRYING_OBSIDIAN, Items.GOLD_BLOCK, Items.MAGMA_CREAM,
            Items.PRISMARINE_CRYSTALS, Items.PRISMARINE_SHARD, Items.NETHER_WART, Items.BLAZE_POWDER, Items.FERMENTED_SPIDER_EYE,
            Items.GLISTERING_MELON_SLICE, Items.GOLDEN_CARROT, Items.RABBIT_FOOT, Items.PHANTOM_MEMBRANE, Items.SLIME_BALL,
            Items.FIRE_CHARGE, Items.FIREWORK_ROCKET, Items.IRON_BLOCK, Items.GLOWSTONE_DUST, Items.GLOW_INK_SAC, Items.ANCIENT_DEBRIS,
            Items.NETHERITE_SCRAP, Items.NETHER_BRICK, Items.WITHER_ROSE, Items.SHROOMLIGHT, Items.SEA_LANTERN, Items.NAUTILUS_SHELL,
            Items.TURTLE_SCUTE, Items.SPONGE, Items.ENDER_CHEST, Items.END_CRYSTAL, Items.CHORUS_FRUIT, Items.SHULKER_SHELL,
            Items.ENCHANTED_GOLDEN_APPLE, Items.GOLDEN_APPLE, Items.BOOKSHELF, Items.BOOK, Items.ENCHANTED_BOOK, Items.EXPERIENCE_BOTTLE,
            Items.DIAMOND_BLOCK, Items.EMERALD_BLOCK, Items.AMETHYST_CLUSTER
    );

    private DriedGhastShopOfferGenerator() {
    }

    /**
     * A normal offer has one cost stack of 10 to 28 items, no second cost, and one upgrade as the
     * result.
     */
    static ShopOffer createNormalOffer(RandomSource random, Set<Identifier> usedUpgrades, Set<Identifier> usedCosts) {
        Item resultItem = pickUpgrade(random, false, usedUpgrades);
        Item costItem = pickCostItem(random, false, usedCosts);
        int count = randomBetween(random, 10, 28);
        // Clamps the count to the item's stack limit so it fits in one stack; a roll of 28
        // snowballs becomes 16.
        count = Math.min(count, costItem.getDefaultInstance().getMaxStackSize());
        return new ShopOffer(stackOf(costItem, count), Optional.empty(), stackOf(resultItem, 1), false, rollDiscount(random));
    }

    /**
     * Both cost items come from the legendary pool and share usedCosts, so the second differs from
     * the first unless the pool is exhausted.
     */
    static ShopOffer createLegendaryOffer(RandomSource random, Set<Identifier> usedUpgrades, Set<Identifier> usedCosts) {
        Item resultItem = pickUpgrade(random, true, usedUpgrades);
        Item firstCostItem = pickCostItem(random, true, usedCosts);
        Item secondCostItem = pickCostItem(random, true, usedCosts);

        // First cost is 10 to 24 and second is 6 to 18, each capped at the item's max stack size;
        // an enchanted book therefore always costs 1.
        int firstCount = Math.min(randomBetween(random, 10, 24), firstCostItem.getDefaultInstance().getMaxStackSize());
        int secondCount = Math.min(randomBetween(random, 6, 18), secondCostItem.getDefaultInstance().getMaxStackSize());

        return new ShopOffer(
                stackOf(firstCostItem, firstCount),
                Optional.of(stackOf(secondCostItem, secondCount)),
                stackOf(resultItem, 1),
                true,
                rollDiscount(random)
        );
    }

    /**
     * Decides between legendary and normal before any other draw, using one nextFloat: for
     * example, 0.2 picks legendary and 0.5 picks normal.
     */
    static ShopOffer createDailyThirdOffer(RandomSource random, Set<Identifier> usedUpgrades, Set<Identifier> usedCosts) {
        if (random.nextFloat() < LEGENDARY_SLOT_CHANCE) {
            return createLegendaryOffer(random, usedUpgrades, usedCosts);
        }
        return createNormalOffer(random, usedUpgrades, usedCosts);
    }

    /**
     * Picks uniformly among upgrades whose id is not yet in usedUpgrades, then records the choice.
     * The set must be mutable.
     */
    private static Item pickUpgrade(RandomSource random, boolean legendary, Set<Identifier> usedUpgrades) {
        List<Item> source = legendary ? LEGENDARY_UPGRADES : NORMAL_UPGRADES;
        List<Item> candidates = source.stream()
                .filter(item -> !usedUpgrades.contains(getItemId(item)))
                .toList();

        // Unlike cost items there is no fallback, so an exhausted pool ends generation with an
        // exception after logging every id in the pool.
        if (candidates.isEmpty()) {
            Happy_Ghast.LOGGER.error(
                    "No Happy Ghast upgrades available. legendary={} sourceIds={}",
                    legendary,
                    source.stream().map(item -> String.valueOf(getItemId(item))).toList()
            );
            throw new IllegalStateException("No Happy Ghast upgrades available for shop generation");
        }

        Item chosen = candidates.get(random.nextInt(candidates.size()));
        usedUpgrades.add(getItemId(chosen));
        return chosen;
    }

    /**
     * Same filtering as pickUpgrade, but an exhausted pool allows repeats instead of failing.
     */
    private static Item pickCostItem(RandomSource random, boolean legendary, Set<Identifier> usedCosts) {
        List<Item> source = legendary ? LEGENDARY_COST_ITEMS : NORMAL_COST_ITEMS;
        List<Item> candidates = source.stream()
                .filter(item -> !usedCosts.contains(getItemId(item)))
                .toList();

        if (candidates.isEmpty()) {
            // Falls back to the full list, so the chosen id may already be in usedCosts; adding it
            // again leaves the set unchanged.
            candidates = source;
        }

        Item chosen = candidates.get(random.nextInt(candidates.size()));
        usedCosts.add(getItemId(chosen));
        return chosen;
    }

    /**
     * Both bounds are inclusive: for 10 and 28, nextInt(19) yields 0 to 18, giving 10 to 28.
     */
    private static int randomBetween(RandomSource random, int minInclusive, int maxInclusive) {
        return minInclusive + random.nextInt(maxInclusive - minInclusive + 1);
    }

    private static boolean rollDiscount(RandomSource random) {
        return random.nextFloat() < DISCOUNT_CHANCE;
    }

    /**
     * Builds a one-item stack and then sets the count; the callers keep the count within 1 and the
     * max stack size.
     */
    private static ItemStack stackOf(Item item, int count) {
        ItemStack stack = new ItemStack(item);
        stack.setCount(count);
        return stack;
    }

    /**
     * Registry id used as the set key; throws if the registry lookup returns null.
     */
    private static Identifier getItemId(Item item) {
        Identifier itemId = BuiltInRegistries.ITEM.getKey(item);
        if (itemId == null) {
            throw new IllegalStateException("Unregistered item in Dried Ghast Shop: " + item);
        }
        return itemId;
    }

    /**
     * costB is empty for normal offers and present for legendary ones; legendary mirrors which
     * factory built the offer.
     */
    record ShopOffer(ItemStack costA, Optional<ItemStack> costB, ItemStack result, boolean legendary, boolean discounted) {
    }
}
