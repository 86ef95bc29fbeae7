/*
 * Builds every item of the mod under the happy_ghast namespace and registers it, keeping each one
 * in a public static final field so other code can refer to it. Each field initializer calls
 * register, which turns a name into a registry key and attaches that key to the supplied
 * properties. It then lets a factory build the item and adds the item to the built-in item
 * registry. Static fields initialize top to bottom when the class is first initialized, so items
 * are created in declaration order and only once something touches this class, which calling
 * registerModItems guarantees. Upgrade items are built by three snowball classes that take a
 * target entity type, an entity type or entity factory, and a tooltip translation key.
 */
package com.ixravia.items;

import com.ixravia.entities.ChestEntity;
import com.ixravia.entities.ChestEntityLegendary;
import com.ixravia.entities.DamageBeamEntity;
import com.ixravia.entities.DamageBeamEntityLegendary;
import com.ixravia.entities.DetectionEntity;
import com.ixravia.entities.FireResistanceEntity;
import com.ixravia.entities.FirechargeEntity;
import com.ixravia.entities.FireworkEntity;
import com.ixravia.entities.FireworkEntityLegendary;
import com.ixravia.entities.FrostveilEntity;
import com.ixravia.entities.FrostveilEntityLegendary;
import com.ixravia.entities.HealingBeamEntity;
import com.ixravia.entities.HealingBeamEntityLegendary;
import com.ixravia.entities.InvisibilityEntity;
import com.ixravia.entities.JumpBoostEntity;
import com.ixravia.entities.JumpBoostEntityLegendary;
import com.ixravia.entities.LightningEntity;
import com.ixravia.entities.LightningEntityLegendary;
import com.ixravia.entities.MagnetEntity;
import com.ixravia.entities.MagnetEntityLegendary;
import com.ixravia.entities.ModEntities;
import com.ixravia.entities.NightVisionEntity;
import com.ixravia.entities.RedstoneUpgradeEntity;
import com.ixravia.entities.RegenerationEntity;
import com.ixravia.entities.RestEntity;
import com.ixravia.entities.SiegeEntity;
import com.ixravia.entities.SlowFallingEntity;
import com.ixravia.entities.SulfurCubeEntity;
import com.ixravia.entities.SulfurCubeEntityLegendary;
import com.ixravia.entities.TotemEntity;
import com.ixravia.entities.TotemEntityLegendary;
import com.ixravia.entities.XpEntity;
import com.ixravia.entities.XpEntityLegendary;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;

/**
 * All items are created by static field initializers, and the class has no instance members.
 */
public class ModItems {
    /**
     * The name becomes the path of an identifier in the happy_ghast namespace, so "autopilot"
     * gives happy_ghast:autopilot in the item registry. The registry keys items by that
     * identifier, so each name passed here must be distinct. The key is attached to the settings
     * before the factory runs, so the item is constructed with its id already known. Every field
     * below passes a fresh Item.Properties, so no settings object is shared between items.
     */
    public static Item register(String name, Function<Item.Properties, Item> itemFactory, Item.Properties settings) {
        // Create the item key.
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("happy_ghast", name));

        // Create the item instance.
        Item item = itemFactory.apply(settings.setId(itemKey));

        // Register the item.
        Registry.register(BuiltInRegistries.ITEM, itemKey, item);

        // The same instance that went into the registry is returned, so the static field and the
        // registry entry refer to one object.
        return item;
    }

    /**
     * The constructor reference works as the factory because it accepts the Item.Properties that
     * register has already tagged with the key. Single-purpose tools like this one stack to 1,
     * while the upgrade snowballs below stack to 16.
     */
    public static final Item UPGRADE_SNOWBALL_HANDBOOK = register("upgrade_snowball_handbook", HandbookItem::new, new Item.Properties().stacksTo(1));
    /**
     * The speed upgrades form six tiers, copper through legendary, that differ only in the numeric
     * argument, the ModEntities speed type and the tooltip key. The number rises with the tier:
     * 1.1, 1.2, 1.4, 1.6, 1.8 and 2.0. Unlike the tag upgrades, SpeedUpgradeSnowball receives an
     * entity type directly, not a function that constructs an entity.
     */
    public static final Item COPPER_HAPPY_GHAST_SPEED_UPGRADE = register("copper_happy_ghast_speed_upgrade", settings -> new SpeedUpgradeSnowball(settings, 1.1, EntityTypes.HAPPY_GHAST, ModEntities.SPEED_ENTITY_COPPER, "item.happy_ghast:copper_happy_ghast_speed_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Iron differs from copper by 0.1, while each later speed step (gold, diamond, netherite,
     * legendary) adds 0.2.
     */
    public static final Item IRON_HAPPY_GHAST_SPEED_UPGRADE = register("iron_happy_ghast_speed_upgrade", settings -> new SpeedUpgradeSnowball(settings, 1.2, EntityTypes.HAPPY_GHAST,ModEntities.SPEED_ENTITY_IRON,"item.happy_ghast:iron_happy_ghast_speed_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item GOLD_HAPPY_GHAST_SPEED_UPGRADE = register("gold_happy_ghast_speed_upgrade", settings -> new SpeedUpgradeSnowball(settings, 1.4, EntityTypes.HAPPY_GHAST,ModEntities.SPEED_ENTITY_GOLD,"item.happy_ghast:gold_happy_ghast_speed_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item DIAMOND_HAPPY_GHAST_SPEED_UPGRADE = register("diamond_happy_ghast_speed_upgrade", settings -> new SpeedUpgradeSnowball(settings, 1.6, EntityTypes.HAPPY_GHAST,ModEntities.SPEED_ENTITY_DIAMOND,"item.happy_ghast:diamond_happy_ghast_speed_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item NETHERITE_HAPPY_GHAST_SPEED_UPGRADE = register("netherite_happy_ghast_speed_upgrade", settings -> new SpeedUpgradeSnowball(settings, 1.8, EntityTypes.HAPPY_GHAST,ModEntities.SPEED_ENTITY_NETHERITE,"item.happy_ghast:netherite_happy_ghast_speed_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Legendary is the top speed tier at 2.0, with its own type SPEED_ENTITY_LEGENDARY rather than
     * a reuse of a lower tier's type.
     */
    public static final Item LEGENDARY_HAPPY_GHAST_SPEED_UPGRADE = register("legendary_happy_ghast_speed_upgrade", settings -> new SpeedUpgradeSnowball(settings, 2.0, EntityTypes.HAPPY_GHAST,ModEntities.SPEED_ENTITY_LEGENDARY,"item.happy_ghast:legendary_happy_ghast_speed_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Tag upgrades give TagUpgradeSnowball a function from a world to a new entity of a
     * ModEntities type. No entity is created while this field initializes; a fresh one is built
     * each time that function is applied. The fourth argument is a string, here
     * night_vision_upgrade, and every tag upgrade in this class passes a different one.
     */
    public static final Item NIGHT_VISION_HAPPY_GHAST_UPGRADE = register("night_vision_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new NightVisionEntity(ModEntities.NIGHT_VISION_ENTITY, world), "night_vision_upgrade","item.happy_ghast:night_vision_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item SLOW_FALLING_HAPPY_GHAST_UPGRADE = register("slow_falling_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new SlowFallingEntity(ModEntities.SLOW_FALLING_ENTITY, world), "slow_falling_upgrade","item.happy_ghast:slow_falling_happy_ghast_upgrade_tooltip1"),new Item.Properties().stacksTo(16));
    public static final Item FIRE_RESISTANCE_HAPPY_GHAST_UPGRADE = register("fire_resistance_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new FireResistanceEntity(ModEntities.FIRE_RESISTANCE, world), "fire_resistance_upgrade","item.happy_ghast:fire_resistance_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The field is named SIEGE, but the registry name and the string argument use tnt, so the
     * item's id is happy_ghast:tnt_happy_ghast_upgrade. Renaming that string changes the id under
     * which the item is registered and saved.
     */
    public static final Item SIEGE_HAPPY_GHAST_UPGRADE = register("tnt_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new SiegeEntity(ModEntities.SIEGE_ENTITY, world), "tnt_upgrade","item.happy_ghast:tnt_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item FIRE_CHARGE_HAPPY_GHAST_UPGRADE = register("fire_charge_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new FirechargeEntity(ModEntities.FIRE_CHARGE, world), "fire_charge_upgrade","item.happy_ghast:fire_charge_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item REGENERATION_HAPPY_GHAST_UPGRADE = register("regeneration_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new RegenerationEntity(ModEntities.REGENERATION, world), "regeneration_upgrade","item.happy_ghast:regeneration_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item FIREWORK_HAPPY_GHAST_UPGRADE = register("firework_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new FireworkEntity(ModEntities.FIREWORK, world), "firework_upgrade","item.happy_ghast:firework_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Health upgrades mirror the six speed tiers with their own ModEntities types, but the numeric
     * argument climbs faster: 1.2, 1.4, 1.6, 2.0, 2.5 and 3.0 from copper to legendary. The
     * netherite to legendary step is therefore 0.5, against 0.2 for the same speed step.
     */
    public static final Item COPPER_HAPPY_GHAST_HEALTH_UPGRADE = register("copper_happy_ghast_health_upgrade", settings -> new HealthUpgradeSnowball(settings, 1.2, EntityTypes.HAPPY_GHAST, ModEntities.HEALTH_ENTITY_COPPER,"item.happy_ghast:copper_happy_ghast_health_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item IRON_HAPPY_GHAST_HEALTH_UPGRADE = register("iron_happy_ghast_health_upgrade", settings -> new HealthUpgradeSnowball(settings, 1.4, EntityTypes.HAPPY_GHAST,ModEntities.HEALTH_ENTITY_IRON,"item.happy_ghast:iron_happy_ghast_health_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item GOLD_HAPPY_GHAST_HEALTH_UPGRADE = register("gold_happy_ghast_health_upgrade", settings -> new HealthUpgradeSnowball(settings, 1.6, EntityTypes.HAPPY_GHAST,ModEntities.HEALTH_ENTITY_GOLD,"item.happy_ghast:gold_happy_ghast_health_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item DIAMOND_HAPPY_GHAST_HEALTH_UPGRADE = register("diamond_happy_ghast_health_upgrade", settings -> new HealthUpgradeSnowball(settings, 2.0, EntityTypes.HAPPY_GHAST,ModEntities.HEALTH_ENTITY_DIAMOND,"item.happy_ghast:diamond_happy_ghast_health_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Netherite at 2.5 is the first health tier whose value is not a multiple of 0.2.
     */
    public static final Item NETHERITE_HAPPY_GHAST_HEALTH_UPGRADE = register("netherite_happy_ghast_health_upgrade", settings -> new HealthUpgradeSnowball(settings, 2.5, EntityTypes.HAPPY_GHAST,ModEntities.HEALTH_ENTITY_NETHERITE,"item.happy_ghast:netherite_happy_ghast_health_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LEGENDARY_HAPPY_GHAST_HEALTH_UPGRADE = register("legendary_happy_ghast_health_upgrade", settings -> new HealthUpgradeSnowball(settings, 3.0, EntityTypes.HAPPY_GHAST,ModEntities.HEALTH_ENTITY_LEGENDARY,"item.happy_ghast:legendary_happy_ghast_health_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item INVISIBILITY_HAPPY_GHAST_UPGRADE = register("invisibility_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new InvisibilityEntity(ModEntities.INVISIBILITY, world), "invisibility_upgrade","item.happy_ghast:invisibility_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item JUMP_BOOST_HAPPY_GHAST_UPGRADE = register("jump_boost_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new JumpBoostEntity(ModEntities.JUMP_BOOST, world), "jump_boost_upgrade","item.happy_ghast:jump_boost_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Legendary effect variants are separate items with their own entity classes and ModEntities
     * types rather than a tier number. Here the registry name puts legendary first,
     * legendary_firework_happy_ghast_upgrade, while the field name puts it after FIREWORK.
     */
    public static final Item FIREWORK_LEGENDARY_HAPPY_GHAST_UPGRADE = register("legendary_firework_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new FireworkEntityLegendary(ModEntities.FIREWORK_LEGENDARY, world), "firework_legendary_upgrade","item.happy_ghast:legendary_firework_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item JUMP_BOOST_LEGENDARY_HAPPY_GHAST_UPGRADE = register("legendary_jump_boost_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new JumpBoostEntityLegendary(ModEntities.JUMP_BOOST_LEGENDARY, world), "legendary_jump_boost_upgrade","item.happy_ghast:legendary_jump_boost_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LIGHTNING_HAPPY_GHAST_UPGRADE = register("lightning_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new LightningEntity(ModEntities.LIGHTNING, world), "lightning_upgrade","item.happy_ghast:lightning_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Autopilot is built by constructor reference like the handbook and stacks to 1. This class
     * passes it no entity, number or tooltip key.
     */
    public static final Item AUTOPILOT = register("autopilot", AutopilotItem::new, new Item.Properties().stacksTo(1));
    /**
     * The ringing goat horn follows the same single-stack, constructor-reference pattern as the
     * autopilot.
     */
    public static final Item RINGING_GOAT_HORN = register("ringing_goat_horn", RingingGoatHornItem::new, new Item.Properties().stacksTo(1));
    public static final Item REST_HAPPY_GHAST_UPGRADE = register("rest_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new RestEntity(ModEntities.REST_ENTITY, world), "rest_upgrade","item.happy_ghast:rest_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The chest upgrade and its legendary form use two distinct entity classes and ModEntities
     * types, so they behave as independent upgrades.
     */
    public static final Item CHEST_HAPPY_GHAST_UPGRADE = register("chest_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new ChestEntity(ModEntities.CHEST_ENTITY, world), "chest_upgrade","item.happy_ghast:chest_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LEGENDARY_CHEST_HAPPY_GHAST_UPGRADE = register("legendary_chest_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new ChestEntityLegendary(ModEntities.LEGENDARY_CHEST_ENTITY, world), "legendary_chest_upgrade","item.happy_ghast:legendary_chest_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item XP_HAPPY_GHAST_UPGRADE = register("xp_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new XpEntity(ModEntities.XP_ENTITY, world), "xp_upgrade","item.happy_ghast:xp_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LEGENDARY_XP_HAPPY_GHAST_UPGRADE = register("legendary_xp_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new XpEntityLegendary(ModEntities.LEGENDARY_XP_ENTITY, world), "legendary_xp_upgrade","item.happy_ghast:legendary_xp_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The explorer sits among the tag upgrades. Its position only decides when it is registered
     * relative to its neighbours, because static fields initialize top to bottom.
     */
    public static final Item EXPLORER = register("explorer", ExplorerItem::new, new Item.Properties().stacksTo(1));
    public static final Item LIGHTNING_LEGENDARY_HAPPY_GHAST_UPGRADE = register("legendary_lightning_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new LightningEntityLegendary(ModEntities.LIGHTNING_LEGENDARY, world), "legendary_lightning_upgrade","item.happy_ghast:legendary_lightning_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item DETECTION_HAPPY_GHAST_UPGRADE = register("detection_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new DetectionEntity(ModEntities.DETECTION, world), "detection_upgrade","item.happy_ghast:detection_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The totem pair follows the base and legendary pattern, with TOTEM and TOTEM_LEGENDARY as
     * separate entity types.
     */
    public static final Item TOTEM_HAPPY_GHAST_UPGRADE = register("totem_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new TotemEntity(ModEntities.TOTEM, world), "totem_upgrade","item.happy_ghast:totem_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item TOTEM_LEGENDARY_HAPPY_GHAST_UPGRADE = register("legendary_totem_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new TotemEntityLegendary(ModEntities.TOTEM_LEGENDARY, world), "legendary_totem_upgrade","item.happy_ghast:legendary_totem_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item FROSTVEIL_HAPPY_GHAST_UPGRADE = register("frostveil_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new FrostveilEntity(ModEntities.FROSTVEIL, world), "frostveil_upgrade","item.happy_ghast:frostveil_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item FROSTVEIL_LEGENDARY_HAPPY_GHAST_UPGRADE = register("legendary_frostveil_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new FrostveilEntityLegendary(ModEntities.FROSTVEIL_LEGENDARY, world), "legendary_frostveil_upgrade","item.happy_ghast:legendary_frostveil_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The damage beam pair passes strings built on guardian, guardian_upgrade and
     * legendary_guardian_upgrade, so the string does not follow the item's registry name. Code
     * that looks these strings up has to use them exactly as written here.
     */
    public static final Item DAMAGE_BEAM_HAPPY_GHAST_UPGRADE = register("damage_beam_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new DamageBeamEntity(ModEntities.DAMAGE_BEAM, world), "guardian_upgrade","item.happy_ghast:damage_beam_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LEGENDARY_DAMAGE_BEAM_HAPPY_GHAST_UPGRADE = register("legendary_damage_beam_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new DamageBeamEntityLegendary(ModEntities.DAMAGE_BEAM_LEGENDARY, world), "legendary_guardian_upgrade","item.happy_ghast:legendary_damage_beam_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The healing beam pair also departs from the registry name in its strings:
     * health_guardian_upgrade here and legendary_health_guardian_beam for the legendary form.
     */
    public static final Item HEALING_BEAM_HAPPY_GHAST_UPGRADE = register("healing_beam_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new HealingBeamEntity(ModEntities.HEALING_BEAM, world), "health_guardian_upgrade","item.happy_ghast:healing_beam_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LEGENDARY_HEALING_BEAM_HAPPY_GHAST_UPGRADE = register("legendary_healing_beam_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new HealingBeamEntityLegendary(ModEntities.HEALING_BEAM_LEGENDARY, world), "legendary_health_guardian_beam","item.happy_ghast:legendary_healing_beam_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The sulfur cube pair uses SULFUR_CUBE and SULFUR_CUBE_LEGENDARY, with strings that do match
     * the registry names.
     */
    public static final Item SULFUR_CUBE_HAPPY_GHAST_UPGRADE = register("sulfur_cube_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new SulfurCubeEntity(ModEntities.SULFUR_CUBE, world), "sulfur_cube_upgrade","item.happy_ghast:sulfur_cube_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LEGENDARY_SULFUR_CUBE_HAPPY_GHAST_UPGRADE = register("legendary_sulfur_cube_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new SulfurCubeEntityLegendary(ModEntities.SULFUR_CUBE_LEGENDARY, world), "legendary_sulfur_cube_upgrade","item.happy_ghast:legendary_sulfur_cube_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item MAGNET_HAPPY_GHAST_UPGRADE = register("magnet_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new MagnetEntity(ModEntities.MAGNET, world), "magnet_upgrade","item.happy_ghast:magnet_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    public static final Item LEGENDARY_MAGNET_HAPPY_GHAST_UPGRADE = register("legendary_magnet_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new MagnetEntityLegendary(ModEntities.MAGNET_LEGENDARY, world), "legendary_magnet_upgrade","item.happy_ghast:legendary_magnet_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * Redstone is the last upgrade declared, so it is the last upgrade registered during class
     * initialization.
     */
    public static final Item REDSTONE_HAPPY_GHAST_UPGRADE = register("redstone_happy_ghast_upgrade", settings -> new TagUpgradeSnowball(settings, EntityTypes.HAPPY_GHAST, world -> new RedstoneUpgradeEntity(ModEntities.REDSTONE_UPGRADE, world), "redstone_upgrade","item.happy_ghast:redstone_happy_ghast_upgrade_tooltip"),new Item.Properties().stacksTo(16));
    /**
     * The bell flower gets a plain Item.Properties with no stacksTo call, so it keeps the default
     * maximum stack size instead of 1 or 16. As the last field, it is the last item registered.
     */
    public static final Item BELL_FLOWER = register("bell_flower", BellFlowerItem::new, new Item.Properties());

    /**
     * Calling this static method makes the JVM initialize ModItems if it has not already, which
     * runs every field initializer above and so registers all items. Later calls do nothing more.
     * It has to be called before the built-in item registry stops accepting new entries.
     */
    public static void registerModItems() {
    }
}
