// Stand-in for Minecraft's Items: written from this project's calls, not the real class.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The vanilla items the project names, registered under minecraft:<name> when this class loads. */
public class Items {
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item ACACIA_DOOR = register("acacia_door", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ACACIA_LOG = register("acacia_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ACACIA_SAPLING = register("acacia_sapling", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ALLIUM = register("allium", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item AMETHYST_CLUSTER = register("amethyst_cluster", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item AMETHYST_SHARD = register("amethyst_shard", Item::new, new Item.Properties());
    public static final Item ANCIENT_DEBRIS = register("ancient_debris", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item APPLE = register("apple", Item::new, new Item.Properties());
    public static final Item AZURE_BLUET = register("azure_bluet", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BAMBOO = register("bamboo", Item::new, new Item.Properties());
    public static final Item BARRIER = register("barrier", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BASALT = register("basalt", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BAT_SPAWN_EGG = register("bat_spawn_egg", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BEETROOT = register("beetroot", Item::new, new Item.Properties());
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds", Item::new, new Item.Properties());
    public static final Item BELL = register("bell", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BIRCH_LOG = register("birch_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BIRCH_SAPLING = register("birch_sapling", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BIRCH_WOOD = register("birch_wood", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BLAZE_POWDER = register("blaze_powder", Item::new, new Item.Properties());
    public static final Item BLAZE_ROD = register("blaze_rod", Item::new, new Item.Properties());
    public static final Item BLUE_ICE = register("blue_ice", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BLUE_ORCHID = register("blue_orchid", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BONE = register("bone", Item::new, new Item.Properties());
    public static final Item BONE_BLOCK = register("bone_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BONE_MEAL = register("bone_meal", Item::new, new Item.Properties());
    public static final Item BOOK = register("book", Item::new, new Item.Properties());
    public static final Item BOOKSHELF = register("bookshelf", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BOWL = register("bowl", Item::new, new Item.Properties());
    public static final Item BRAIN_CORAL = register("brain_coral", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item BREAD = register("bread", Item::new, new Item.Properties());
    public static final Item BRICK = register("brick", Item::new, new Item.Properties());
    public static final Item BROWN_MUSHROOM = register("brown_mushroom", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CACTUS = register("cactus", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CALCITE = register("calcite", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CAMPFIRE = register("campfire", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CARROT = register("carrot", Item::new, new Item.Properties());
    public static final Item CARVED_PUMPKIN = register("carved_pumpkin", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CAULDRON = register("cauldron", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CHARCOAL = register("charcoal", Item::new, new Item.Properties());
    public static final Item CHERRY_LOG = register("cherry_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CHERRY_SAPLING = register("cherry_sapling", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CHEST = register("chest", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CHISELED_SANDSTONE = register("chiseled_sandstone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CHORUS_FLOWER = register("chorus_flower", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CHORUS_FRUIT = register("chorus_fruit", Item::new, new Item.Properties());
    public static final Item CLAY = register("clay", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CLAY_BALL = register("clay_ball", Item::new, new Item.Properties());
    public static final Item CLOCK = register("clock", Item::new, new Item.Properties());
    public static final Item COAL = register("coal", Item::new, new Item.Properties());
    public static final Item COARSE_DIRT = register("coarse_dirt", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item COBBLED_DEEPSLATE = register("cobbled_deepslate", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item COBBLESTONE = register("cobblestone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item COD = register("cod", Item::new, new Item.Properties());
    public static final Item COMPASS = register("compass", Item::new, new Item.Properties());
    public static final Item COOKED_BEEF = register("cooked_beef", Item::new, new Item.Properties());
    public static final Item COOKED_CHICKEN = register("cooked_chicken", Item::new, new Item.Properties());
    public static final Item COOKED_COD = register("cooked_cod", Item::new, new Item.Properties());
    public static final Item COOKED_MUTTON = register("cooked_mutton", Item::new, new Item.Properties());
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop", Item::new, new Item.Properties());
    public static final Item COOKED_RABBIT = register("cooked_rabbit", Item::new, new Item.Properties());
    public static final Item COOKED_SALMON = register("cooked_salmon", Item::new, new Item.Properties());
    public static final Item COPPER_INGOT = register("copper_ingot", Item::new, new Item.Properties());
    public static final Item CORNFLOWER = register("cornflower", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CRAFTING_TABLE = register("crafting_table", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item CROSSBOW = register("crossbow", Item::new, new Item.Properties().stacksTo(1));
    public static final Item CRYING_OBSIDIAN = register("crying_obsidian", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DANDELION = register("dandelion", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DARK_OAK_LOG = register("dark_oak_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DARK_OAK_SAPLING = register("dark_oak_sapling", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DEEPSLATE = register("deepslate", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DIAMOND = register("diamond", Item::new, new Item.Properties());
    public static final Item DIAMOND_BLOCK = register("diamond_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DIRT = register("dirt", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DISPENSER = register("dispenser", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DRIED_GHAST = register("dried_ghast", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item DRIED_KELP = register("dried_kelp", Item::new, new Item.Properties());
    public static final Item ECHO_SHARD = register("echo_shard", Item::new, new Item.Properties());
    public static final Item EGG = register("egg", Item::new, new Item.Properties().stacksTo(16));
    public static final Item EMERALD = register("emerald", Item::new, new Item.Properties());
    public static final Item EMERALD_BLOCK = register("emerald_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ENCHANTED_BOOK = register("enchanted_book", Item::new, new Item.Properties().stacksTo(1));
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", Item::new, new Item.Properties());
    public static final Item ENDER_CHEST = register("ender_chest", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ENDER_EYE = register("ender_eye", Item::new, new Item.Properties());
    public static final Item END_CRYSTAL = register("end_crystal", Item::new, new Item.Properties());
    public static final Item END_STONE = register("end_stone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item END_STONE_BRICKS = register("end_stone_bricks", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", Item::new, new Item.Properties());
    public static final Item FEATHER = register("feather", Item::new, new Item.Properties());
    public static final Item FERMENTED_SPIDER_EYE = register("fermented_spider_eye", Item::new, new Item.Properties());
    public static final Item FIREWORK_ROCKET = register("firework_rocket", Item::new, new Item.Properties());
    public static final Item FIRE_CHARGE = register("fire_charge", Item::new, new Item.Properties());
    public static final Item FLINT = register("flint", Item::new, new Item.Properties());
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", Item::new, new Item.Properties().stacksTo(1));
    public static final Item GHAST_TEAR = register("ghast_tear", Item::new, new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", Item::new, new Item.Properties());
    public static final Item GLASS_PANE = register("glass_pane", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice", Item::new, new Item.Properties());
    public static final Item GLOWSTONE_DUST = register("glowstone_dust", Item::new, new Item.Properties());
    public static final Item GLOW_BERRIES = register("glow_berries", Item::new, new Item.Properties());
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", Item::new, new Item.Properties());
    public static final Item GOAT_HORN = register("goat_horn", InstrumentItem::new, new Item.Properties().stacksTo(1));
    public static final Item GOLDEN_APPLE = register("golden_apple", Item::new, new Item.Properties());
    public static final Item GOLDEN_CARROT = register("golden_carrot", Item::new, new Item.Properties());
    public static final Item GOLD_BLOCK = register("gold_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item GRASS_BLOCK = register("grass_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item GRAVEL = register("gravel", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item GUNPOWDER = register("gunpowder", Item::new, new Item.Properties());
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", Item::new, new Item.Properties());
    public static final Item ICE = register("ice", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item INK_SAC = register("ink_sac", Item::new, new Item.Properties());
    public static final Item IRON_BLOCK = register("iron_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item IRON_INGOT = register("iron_ingot", Item::new, new Item.Properties());
    public static final Item JUNGLE_LOG = register("jungle_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item JUNGLE_SAPLING = register("jungle_sapling", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item KELP = register("kelp", Item::new, new Item.Properties());
    public static final Item LADDER = register("ladder", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item LANTERN = register("lantern", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", Item::new, new Item.Properties());
    public static final Item LEATHER = register("leather", Item::new, new Item.Properties());
    public static final CopperItems LIGHTNING_ROD = copper("lightning_rod");
    public static final Item LILAC = register("lilac", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item LILY_OF_THE_VALLEY = register("lily_of_the_valley", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item LILY_PAD = register("lily_pad", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item MAGMA_CREAM = register("magma_cream", Item::new, new Item.Properties());
    public static final Item MANGROVE_LOG = register("mangrove_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item MANGROVE_PROPAGULE = register("mangrove_propagule", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item MELON = register("melon", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item MELON_SEEDS = register("melon_seeds", Item::new, new Item.Properties());
    public static final Item MELON_SLICE = register("melon_slice", Item::new, new Item.Properties());
    public static final Item MOSSY_COBBLESTONE = register("mossy_cobblestone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item MOSS_BLOCK = register("moss_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item NAUTILUS_SHELL = register("nautilus_shell", Item::new, new Item.Properties());
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", Item::new, new Item.Properties());
    public static final Item NETHERRACK = register("netherrack", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item NETHER_BRICK = register("nether_brick", Item::new, new Item.Properties());
    public static final Item NETHER_BRICKS = register("nether_bricks", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item NETHER_WART = register("nether_wart", Item::new, new Item.Properties());
    public static final Item OAK_BOAT = register("oak_boat", Item::new, new Item.Properties().stacksTo(1));
    public static final Item OAK_LOG = register("oak_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item OAK_PLANKS = register("oak_planks", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item OAK_SAPLING = register("oak_sapling", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item OAK_SLAB = register("oak_slab", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item OAK_WOOD = register("oak_wood", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item OBSERVER = register("observer", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item OBSIDIAN = register("obsidian", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item OXEYE_DAISY = register("oxeye_daisy", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PACKED_ICE = register("packed_ice", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PALE_OAK_LOG = register("pale_oak_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PAPER = register("paper", Item::new, new Item.Properties());
    public static final Item PEONY = register("peony", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PHANTOM_MEMBRANE = register("phantom_membrane", Item::new, new Item.Properties());
    public static final Item PODZOL = register("podzol", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item POINTED_DRIPSTONE = register("pointed_dripstone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item POISONOUS_POTATO = register("poisonous_potato", Item::new, new Item.Properties());
    public static final Item POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item POPPY = register("poppy", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item POTATO = register("potato", Item::new, new Item.Properties());
    public static final Item POTENT_SULFUR = register("potent_sulfur", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item POWDER_SNOW_BUCKET = register("powder_snow_bucket", Item::new, new Item.Properties().stacksTo(1));
    public static final Item PRISMARINE = register("prismarine", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PRISMARINE_BRICKS = register("prismarine_bricks", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals", Item::new, new Item.Properties());
    public static final Item PRISMARINE_SHARD = register("prismarine_shard", Item::new, new Item.Properties());
    public static final Item PUMPKIN = register("pumpkin", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds", Item::new, new Item.Properties());
    public static final Item PURPUR_BLOCK = register("purpur_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item QUARTZ = register("quartz", Item::new, new Item.Properties());
    public static final Item RABBIT_FOOT = register("rabbit_foot", Item::new, new Item.Properties());
    public static final Item RABBIT_HIDE = register("rabbit_hide", Item::new, new Item.Properties());
    public static final Item RAIL = register("rail", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item RAW_COPPER = register("raw_copper", Item::new, new Item.Properties());
    public static final Item RAW_GOLD = register("raw_gold", Item::new, new Item.Properties());
    public static final Item RAW_IRON = register("raw_iron", Item::new, new Item.Properties());
    public static final Item REDSTONE = register("redstone", Item::new, new Item.Properties());
    public static final Item REDSTONE_BLOCK = register("redstone_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item REDSTONE_TORCH = register("redstone_torch", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item RED_MUSHROOM = register("red_mushroom", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item RED_SAND = register("red_sand", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item RED_SANDSTONE = register("red_sandstone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item REPEATER = register("repeater", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ROOTED_DIRT = register("rooted_dirt", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ROSE_BUSH = register("rose_bush", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item ROTTEN_FLESH = register("rotten_flesh", Item::new, new Item.Properties());
    public static final Item SAND = register("sand", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SANDSTONE = register("sandstone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SCULK = register("sculk", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SEAGRASS = register("seagrass", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SEA_LANTERN = register("sea_lantern", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SHROOMLIGHT = register("shroomlight", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SHULKER_SHELL = register("shulker_shell", Item::new, new Item.Properties());
    public static final Item SKELETON_SKULL = register("skeleton_skull", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SLIME_BALL = register("slime_ball", Item::new, new Item.Properties());
    public static final Item SNOW = register("snow", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SNOWBALL = register("snowball", Item::new, new Item.Properties().stacksTo(16));
    public static final Item SNOW_BLOCK = register("snow_block", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SOUL_LANTERN = register("soul_lantern", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SOUL_SAND = register("soul_sand", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SPECTRAL_ARROW = register("spectral_arrow", Item::new, new Item.Properties());
    public static final Item SPIDER_EYE = register("spider_eye", Item::new, new Item.Properties());
    public static final Item SPONGE = register("sponge", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SPRUCE_DOOR = register("spruce_door", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SPRUCE_LOG = register("spruce_log", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SPRUCE_SAPLING = register("spruce_sapling", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SPRUCE_WOOD = register("spruce_wood", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SPYGLASS = register("spyglass", Item::new, new Item.Properties().stacksTo(1));
    public static final Item STICK = register("stick", Item::new, new Item.Properties());
    public static final Item STONE = register("stone", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item STONE_BRICKS = register("stone_bricks", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item STRING = register("string", Item::new, new Item.Properties());
    public static final Item SUGAR_CANE = register("sugar_cane", Item::new, new Item.Properties());
    public static final Item SULFUR_CUBE_BUCKET = register("sulfur_cube_bucket", Item::new, new Item.Properties().stacksTo(1));
    public static final Item SUNFLOWER = register("sunflower", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item SWEET_BERRIES = register("sweet_berries", Item::new, new Item.Properties());
    public static final Item TERRACOTTA = register("terracotta", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item TNT = register("tnt", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item TORCH = register("torch", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", Item::new, new Item.Properties().stacksTo(1));
    public static final Item TRIAL_KEY = register("trial_key", Item::new, new Item.Properties());
    public static final Item TUBE_CORAL = register("tube_coral", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item TURTLE_SCUTE = register("turtle_scute", Item::new, new Item.Properties());
    public static final Item VINE = register("vine", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item WARPED_FUNGUS = register("warped_fungus", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final Item WATER_BUCKET = register("water_bucket", Item::new, new Item.Properties().stacksTo(1));
    public static final Item WHEAT = register("wheat", Item::new, new Item.Properties());
    public static final Item WHEAT_SEEDS = register("wheat_seeds", Item::new, new Item.Properties());
    public static final Item WHITE_HARNESS = register("white_harness", Item::new, new Item.Properties().stacksTo(1));
    public static final Item WITHER_ROSE = register("wither_rose", Item::new, new Item.Properties().useBlockDescriptionPrefix());
    public static final ColorItems WOOL = colored("wool");

    private static Item register(String name, java.util.function.Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }

    private static Item block(String name) {
        return register(name, Item::new, new Item.Properties().useBlockDescriptionPrefix());
    }

    /** color_name for each dye color, e.g. red_wool. */
    private static ColorItems colored(String name) {
        java.util.Map<DyeColor, Item> map = new java.util.EnumMap<>(DyeColor.class);
        for (DyeColor color : DyeColor.values()) {
            map.put(color, block(color.getName() + "_" + name));
        }
        return new ColorItems(map);
    }

    /** name, exposed_name, weathered_name, oxidized_name, and the waxed_ forms. */
    private static CopperItems copper(String name) {
        return new CopperItems(
                new WeatheringCopperItems(block(name), block("exposed_" + name), block("weathered_" + name), block("oxidized_" + name)),
                new WeatheringCopperItems(block("waxed_" + name), block("waxed_exposed_" + name), block("waxed_weathered_" + name), block("waxed_oxidized_" + name)));
    }

    /** Loads this class (and so registers the items). */
    public static void bootstrap() {
    }
}
