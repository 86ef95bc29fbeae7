/*
 * Declares a registry key and a matching entity type for each custom entity in the happy_ghast
 * namespace, then adds every type to the game's entity type registry in register(). The keys are
 * static fields set first, and each type is built from its key while the class initializes.
 * register() then files each type under the identifier taken from that same key, so a type's built
 * id and registered id always agree. All types share the MISC category and a 0.35 by 0.35 hitbox,
 * so they differ only in the entity class whose constructor creates their instances. Loading the
 * class builds everything, but nothing reaches the registry until register() is called.
 */
package com.ixravia.entities;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/**
 * Holds only static state, so there is nothing to construct. Adding an entity takes three matching
 * pieces: a key, a type built from that key, and a register() line passing both.
 */
public class ModEntities {
    /**
     * Namespace for every identifier in this class. It is a compile-time constant, so it is
     * inlined wherever it is read. Changing it renames every registered entity, and entities
     * already saved under the old ids would no longer resolve to these types.
     */
    public static final String MOD_ID = "happy_ghast";

    /**
     * Each key pairs the entity type registry's own key with a namespaced identifier. It only
     * names a slot in that registry and does not write to it. For example, this one names
     * happy_ghast:speed_entity_iron.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_IRON_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_iron"));

    /**
     * Tier keys differ only in their path suffix. Paths must stay lowercase and use only
     * characters allowed in identifiers, or creating the identifier throws while the class loads
     * and the whole class fails to initialize.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_DIAMOND_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_diamond"));

    /**
     * The path, not the constant name, is the id the game saves and uses in commands, so renaming
     * a constant is harmless while renaming a path is not.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_NETHERITE_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_netherite"));

    /**
     * The copper tier is declared after netherite here, but declaration order among keys has no
     * effect, since each key is looked up only by its field.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_COPPER_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_copper"));

    /**
     * Every speed tier key uses the same registry key as its first argument, so every key lands in
     * the entity type registry and none in another registry.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_GOLD_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_gold"));

    /**
     * Last of the speed tiers. Its type and its register() call sit with the other speed entries
     * further down.
     */
    public static final ResourceKey<EntityType<?>> SPEED_ENTITY_LEGENDARY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "speed_entity_legendary"));

    /**
     * The health tiers repeat the speed pattern with their own paths. Their register() calls come
     * last in register(), even though they are declared here.
     */
    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_COPPER_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_copper"));

    /**
     * Paths must be unique within the namespace. Two keys with the same path would name the same
     * registry slot, and the second registration would collide with the first.
     */
    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_IRON_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_iron"));

    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_GOLD_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_gold"));

    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_DIAMOND_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_diamond"));

    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_NETHERITE_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_netherite"));

    /**
     * Last health tier key. From here on, each key stands for a single entity, usually with a
     * legendary variant declared separately.
     */
    public static final ResourceKey<EntityType<?>> HEALTH_ENTITY_LEGENDARY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "health_entity_legendary"));


    //Resource Keys
    public static final ResourceKey<EntityType<?>> NIGHT_VISION_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "night_vision_entity"));

    /**
     * The path here is tnt_entity, not a siege name. SiegeEntity is therefore saved and summoned
     * as happy_ghast:tnt_entity, and changing this path would orphan entities already stored under
     * that id.
     */
    public static final ResourceKey<EntityType<?>> SIEGE_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "tnt_entity"));

    /**
     * Keys from here on are written without blank lines between them, but each is built exactly
     * like the ones above.
     */
    public static final ResourceKey<EntityType<?>> REST_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "rest_entity"));
    public static final ResourceKey<EntityType<?>> CHEST_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "chest_entity"));
    /**
     * The constant puts LEGENDARY first, but the path is legendary_chest_entity. Only the path
     * string appears in game ids.
     */
    public static final ResourceKey<EntityType<?>> LEGENDARY_CHEST_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "legendary_chest_entity"));
    public static final ResourceKey<EntityType<?>> XP_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "xp_entity"));
    public static final ResourceKey<EntityType<?>> LEGENDARY_XP_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "legendary_xp_entity"));

    /**
     * Each key here is only read by its own type's build call and by its own register() line.
     */
    public static final ResourceKey<EntityType<?>> SLOW_FALLING_ENTITY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "slow_falling_entity"));
    /**
     * The constant drops the word ENTITY, but the path keeps the _entity suffix. The registered id
     * is happy_ghast:fire_charge_entity.
     */
    public static final ResourceKey<EntityType<?>> FIRE_CHARGE_KEY =  ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "fire_charge_entity"));
    /**
     * Like the fire charge key, this constant omits ENTITY while its path includes it. The same
     * holds for the regeneration and jump boost keys below.
     */
    public static final ResourceKey<EntityType<?>> FIRE_RESISTANCE_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "fire_resistance_entity")
    );
    public static final ResourceKey<EntityType<?>> REGENERATION_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "regeneration_entity")
    );
    public static final ResourceKey<EntityType<?>> JUMP_BOOST_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "jump_boost_entity")
    );

    /**
     * The firework key and its legendary variant are declared apart from each other. Each still
     * has its own path, so they name separate registry slots.
     */
    public static final ResourceKey<EntityType<?>> FIREWORK_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "firework_entity")
    );

    public static final ResourceKey<EntityType<?>> LIGHTNING_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "lightning_entity")
    );

    /**
     * Legendary variants get their own key and their own path, so they register as separate entity
     * types, not as a state of the base type.
     */
    public static final ResourceKey<EntityType<?>> LIGHTNING_LEGENDARY_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "lightning_legendary_entity")
    );

    /**
     * From here on, each key is created on two lines, with the registry key on the same line as
     * the create call. The result is the same as the multi-line form above.
     */
    public static final ResourceKey<EntityType<?>> DETECTION_KEY = ResourceKey.create(
            BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "detection_entity")
    );

    /**
     * The totem key and the totem legendary key below are declared apart from each other, but they
     * are registered one after another further down.
     */
    public static final ResourceKey<EntityType<?>> TOTEM_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "totem_entity"));

    public static final ResourceKey<EntityType<?>> INVISIBILITY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "invisibility_entity"));

    public static final ResourceKey<EntityType<?>> FIREWORK_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "firework_legendary_entity"));

    public static final ResourceKey<EntityType<?>> JUMP_BOOST_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "jump_boost_legendary_entity"));

    public static final ResourceKey<EntityType<?>> TOTEM_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "totem_legendary_entity"));

    /**
     * This call has no space after the comma before the path string, which does not change the
     * identifier. The other frostveil and beam keys are written the same way.
     */
    public static final ResourceKey<EntityType<?>> FROSTVEIL_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID,"frostveil_entity"));

    public static final ResourceKey<EntityType<?>> FROSTVEIL_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID,"frostveil_legendary_entity"));

    /**
     * The damage beam and healing beam keys each come as a base and a legendary pair, giving four
     * separate registry slots.
     */
    public static final ResourceKey<EntityType<?>> DAMAGE_BEAM_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID,"damage_beam_entity"));

    public static final ResourceKey<EntityType<?>> DAMAGE_BEAM_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID,"damage_beam_legendary_entity"));

    public static final ResourceKey<EntityType<?>> HEALING_BEAM_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID,"healing_beam_entity"));

    public static final ResourceKey<EntityType<?>> HEALING_BEAM_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID,"healing_beam_legendary_entity"));

    /**
     * The sulfur cube pair and the magnet pair below follow the same base-and-legendary layout.
     */
    public static final ResourceKey<EntityType<?>> SULFUR_CUBE_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "sulfur_cube_entity"));

    public static final ResourceKey<EntityType<?>> SULFUR_CUBE_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "sulfur_cube_legendary_entity"));

    public static final ResourceKey<EntityType<?>> MAGNET_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "magnet_entity"));

    public static final ResourceKey<EntityType<?>> MAGNET_LEGENDARY_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "magnet_legendary_entity"));

    /**
     * Last key declared. Any key added after it must still come above the type fields, because
     * those fields read the keys while the class initializes.
     */
    public static final ResourceKey<EntityType<?>> REDSTONE_UPGRADE_KEY = ResourceKey.create(BuiltInRegistries.ENTITY_TYPE.key(),
            Identifier.fromNamespaceAndPath(MOD_ID, "redstone_upgrade_entity"));



    //Entities Types
    public static final EntityType<SpeedEntityIron> SPEED_ENTITY_IRON = EntityType.Builder
            .of(SpeedEntityIron::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SPEED_ENTITY_IRON_KEY);

    /**
     * Static initializers run in textual order, so every key above is already set when build reads
     * it. Declaring a type field above its key would be rejected by the compiler as an illegal
     * forward reference.
     */
    public static final EntityType<SpeedEntityDiamond> SPEED_ENTITY_DIAMOND = EntityType.Builder
            .of(SpeedEntityDiamond::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SPEED_ENTITY_DIAMOND_KEY);

    /**
     * The builder stores the constructor reference as the factory the game calls with the entity
     * type and the level whenever it creates an instance, for example when spawning or when
     * loading a saved entity.
     */
    public static final EntityType<SpeedEntityNetherite> SPEED_ENTITY_NETHERITE = EntityType.Builder
            .of(SpeedEntityNetherite::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SPEED_ENTITY_NETHERITE_KEY);

    /**
     * MISC puts these types outside the monster, creature and ambient categories, so natural
     * spawning never counts them toward those caps.
     */
    public static final EntityType<SpeedEntityCopper> SPEED_ENTITY_COPPER = EntityType.Builder
            .of(SpeedEntityCopper::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SPEED_ENTITY_COPPER_KEY);

    /**
     * sized sets width and height in blocks. With 0.35, the box spans 0.175 blocks on each side of
     * the entity's position and rises 0.35 blocks from its feet.
     */
    public static final EntityType<SpeedEntityGold> SPEED_ENTITY_GOLD = EntityType.Builder
            .of(SpeedEntityGold::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SPEED_ENTITY_GOLD_KEY);

    /**
     * The key passed to build must be the same one register() uses for this type. The type derives
     * its translation key from the build key, while the registry files it under the identifier
     * given to register().
     */
    public static final EntityType<SpeedEntityLegendary> SPEED_ENTITY_LEGENDARY = EntityType.Builder
            .of(SpeedEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SPEED_ENTITY_LEGENDARY_KEY);

    /**
     * The health tier types are built right after the speed tiers, with the same category and
     * size, and each uses its own health key.
     */
    public static final EntityType<HealthEntityCopper> HEALTH_ENTITY_COPPER = EntityType.Builder
            .of(HealthEntityCopper::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(HEALTH_ENTITY_COPPER_KEY);

    public static final EntityType<HealthEntityIron> HEALTH_ENTITY_IRON = EntityType.Builder
            .of(HealthEntityIron::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(HEALTH_ENTITY_IRON_KEY);

    public static final EntityType<HealthEntityGold> HEALTH_ENTITY_GOLD = EntityType.Builder
            .of(HealthEntityGold::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(HEALTH_ENTITY_GOLD_KEY);

    public static final EntityType<HealthEntityDiamond> HEALTH_ENTITY_DIAMOND = EntityType.Builder
            .of(HealthEntityDiamond::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(HEALTH_ENTITY_DIAMOND_KEY);

    public static final EntityType<HealthEntityNetherite> HEALTH_ENTITY_NETHERITE = EntityType.Builder
            .of(HealthEntityNetherite::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(HEALTH_ENTITY_NETHERITE_KEY);

    /**
     * Last health tier type. A health tier added later also needs its own register() line next to
     * the other health calls at the end of register().
     */
    public static final EntityType<HealthEntityLegendary> HEALTH_ENTITY_LEGENDARY = EntityType.Builder
            .of(HealthEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(HEALTH_ENTITY_LEGENDARY_KEY);



    /**
     * A blank gap separates the tier types from the single-purpose entity types. The blank lines
     * change nothing, since every field is built the same way.
     */
    public static final EntityType<NightVisionEntity> NIGHT_VISION_ENTITY = EntityType.Builder
            .of(NightVisionEntity::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(NIGHT_VISION_ENTITY_KEY);

    /**
     * Built with SIEGE_ENTITY_KEY, so this type carries the tnt_entity id even though the field
     * and its class say siege.
     */
    public static final EntityType<SiegeEntity> SIEGE_ENTITY = EntityType.Builder
            .of(SiegeEntity::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SIEGE_ENTITY_KEY);

    /**
     * This builder chain puts of and sized on one line. The result is identical to the chains
     * written over three lines.
     */
    public static final EntityType<RestEntity> REST_ENTITY = EntityType.Builder
            .of(RestEntity::new, MobCategory.MISC).sized(0.35f,0.35f)
            .build(REST_ENTITY_KEY);
    /**
     * The chest type and the legendary chest type below use different entity classes, so each
     * creates a different kind of instance.
     */
    public static final EntityType<ChestEntity> CHEST_ENTITY = EntityType.Builder
            .of(ChestEntity::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(CHEST_ENTITY_KEY);

    /**
     * The class name puts Legendary last, while the field and key put it first. Each field still
     * pairs with its own key and class.
     */
    public static final EntityType<ChestEntityLegendary> LEGENDARY_CHEST_ENTITY = EntityType.Builder
            .of(ChestEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(LEGENDARY_CHEST_ENTITY_KEY);

    /**
     * The xp type and its legendary variant follow the same pattern as the chest pair: separate
     * classes, separate keys.
     */
    public static final EntityType<XpEntity> XP_ENTITY = EntityType.Builder
            .of(XpEntity::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(XP_ENTITY_KEY);

    public static final EntityType<XpEntityLegendary> LEGENDARY_XP_ENTITY = EntityType.Builder
            .of(XpEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(LEGENDARY_XP_ENTITY_KEY);

    public static final EntityType<SlowFallingEntity> SLOW_FALLING_ENTITY = EntityType.Builder
            .of(SlowFallingEntity::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(SLOW_FALLING_ENTITY_KEY);

    /**
     * The class is spelled FirechargeEntity and the field FIRE_CHARGE. The type is tied to the
     * class by the constructor reference and to its id by FIRE_CHARGE_KEY.
     */
    public static final EntityType<FirechargeEntity> FIRE_CHARGE = EntityType.Builder
            .of(FirechargeEntity::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(FIRE_CHARGE_KEY);
    public static final EntityType<FireResistanceEntity> FIRE_RESISTANCE = EntityType.Builder
            .of(FireResistanceEntity::new, MobCategory.MISC)
            .sized(0.35f,0.35f)
            .build(FIRE_RESISTANCE_KEY);
    /**
     * This and later builders write the size with a space after the comma. The values are the same
     * 0.35 by 0.35 box.
     */
    public static final EntityType<RegenerationEntity> REGENERATION = EntityType.Builder
            .of(RegenerationEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(REGENERATION_KEY);
    public static final EntityType<JumpBoostEntity> JUMP_BOOST = EntityType.Builder
            .of(JumpBoostEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(JUMP_BOOST_KEY);

    public static final EntityType<FireworkEntity> FIREWORK = EntityType.Builder
            .of(FireworkEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(FIREWORK_KEY);

    /**
     * Lightning has a base type here and a legendary type next, each with its own class and key.
     */
    public static final EntityType<LightningEntity> LIGHTNING = EntityType.Builder
            .of(LightningEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(LIGHTNING_KEY);

    public static final EntityType<LightningEntityLegendary> LIGHTNING_LEGENDARY = EntityType.Builder
            .of(LightningEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(LIGHTNING_LEGENDARY_KEY);

    /**
     * .35f is the same float as 0.35f, so this hitbox matches the others exactly.
     */
    public static final EntityType<DetectionEntity> DETECTION = EntityType.Builder.of(DetectionEntity::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(DETECTION_KEY);

    /**
     * The totem types here and the legendary totem type below keep the shared size, so every
     * entity in this class has the same collision box.
     */
    public static final EntityType<TotemEntity> TOTEM =  EntityType.Builder.of(TotemEntity::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(TOTEM_KEY);

    public static final EntityType<InvisibilityEntity> INVISIBILITY = EntityType.Builder.of(InvisibilityEntity::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(INVISIBILITY_KEY);

    public static final EntityType<FireworkEntityLegendary> FIREWORK_LEGENDARY = EntityType.Builder.of(FireworkEntityLegendary::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(FIREWORK_LEGENDARY_KEY);

    public static final EntityType<JumpBoostEntityLegendary> JUMP_BOOST_LEGENDARY = EntityType.Builder.of(JumpBoostEntityLegendary::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(JUMP_BOOST_LEGENDARY_KEY);

    public static final EntityType<TotemEntityLegendary> TOTEM_LEGENDARY = EntityType.Builder.of(TotemEntityLegendary::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(TOTEM_LEGENDARY_KEY);

    /**
     * The frostveil, damage beam and healing beam types come as base and legendary pairs, each
     * pair built from its matching pair of keys.
     */
    public static final EntityType<FrostveilEntity> FROSTVEIL = EntityType.Builder.of(FrostveilEntity::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(FROSTVEIL_KEY);

    public static final EntityType<FrostveilEntityLegendary> FROSTVEIL_LEGENDARY = EntityType.Builder.of(FrostveilEntityLegendary::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(FROSTVEIL_LEGENDARY_KEY);

    public static final EntityType<DamageBeamEntity> DAMAGE_BEAM = EntityType.Builder.of(DamageBeamEntity::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(DAMAGE_BEAM_KEY);

    public static final EntityType<DamageBeamEntityLegendary> DAMAGE_BEAM_LEGENDARY = EntityType.Builder.of(DamageBeamEntityLegendary::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(DAMAGE_BEAM_LEGENDARY_KEY);

    public static final EntityType<HealingBeamEntity> HEALING_BEAM = EntityType.Builder.of(HealingBeamEntity::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(HEALING_BEAM_KEY);

    public static final EntityType<HealingBeamEntityLegendary> HEALING_BEAM_LEGENDARY = EntityType.Builder.of(HealingBeamEntityLegendary::new, MobCategory.MISC)
            .sized(.35f, 0.35f)
            .build(HEALING_BEAM_LEGENDARY_KEY);

    /**
     * The sulfur cube and magnet types return to the 0.35f spelling. The size is unchanged.
     */
    public static final EntityType<SulfurCubeEntity> SULFUR_CUBE = EntityType.Builder.of(SulfurCubeEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SULFUR_CUBE_KEY);

    public static final EntityType<SulfurCubeEntityLegendary> SULFUR_CUBE_LEGENDARY = EntityType.Builder.of(SulfurCubeEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(SULFUR_CUBE_LEGENDARY_KEY);

    public static final EntityType<MagnetEntity> MAGNET = EntityType.Builder.of(MagnetEntity::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(MAGNET_KEY);

    public static final EntityType<MagnetEntityLegendary> MAGNET_LEGENDARY = EntityType.Builder.of(MagnetEntityLegendary::new, MobCategory.MISC)
            .sized(0.35f, 0.35f)
            .build(MAGNET_LEGENDARY_KEY);

    /**
     * 0.35F with a capital suffix is the same float literal. This is the last type built, and it
     * is registered at the end of the middle block in register().
     */
    public static final EntityType<RedstoneUpgradeEntity> REDSTONE_UPGRADE = EntityType.Builder.of(RedstoneUpgradeEntity::new, MobCategory.MISC)
                .sized(0.35F, 0.35F)
                .build(REDSTONE_UPGRADE_KEY);

    /**
     * Adds every type built above to the built-in entity type registry. It must run during mod
     * initialization, before the built-in registries are frozen, because a frozen registry rejects
     * new entries. A second call would try to add each identifier again, which the registry
     * refuses as a duplicate.
     */
    public static void register(){

        // Each call passes key.identifier(), so the registered id is the one the type was built
        // with. For SPEED_ENTITY_IRON that is happy_ghast:speed_entity_iron. The type returned by
        // Registry.register is not used.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SPEED_ENTITY_IRON_KEY.identifier(), SPEED_ENTITY_IRON);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SPEED_ENTITY_DIAMOND_KEY.identifier(), SPEED_ENTITY_DIAMOND);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SPEED_ENTITY_NETHERITE_KEY.identifier(), SPEED_ENTITY_NETHERITE);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SPEED_ENTITY_COPPER_KEY.identifier(), SPEED_ENTITY_COPPER);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SPEED_ENTITY_GOLD_KEY.identifier(), SPEED_ENTITY_GOLD);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SPEED_ENTITY_LEGENDARY_KEY.identifier(), SPEED_ENTITY_LEGENDARY);

        // The calls below do not follow the order of the field declarations. Each key and type is
        // still passed exactly once, and the order only decides the sequence in which entries are
        // added.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, NIGHT_VISION_ENTITY_KEY.identifier(), NIGHT_VISION_ENTITY);
        // SIEGE_ENTITY enters the registry under tnt_entity, the path of its key.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SIEGE_ENTITY_KEY.identifier(), SIEGE_ENTITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, REST_ENTITY_KEY.identifier(), REST_ENTITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, CHEST_ENTITY_KEY.identifier(), CHEST_ENTITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, LEGENDARY_CHEST_ENTITY_KEY.identifier(), LEGENDARY_CHEST_ENTITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, XP_ENTITY_KEY.identifier(), XP_ENTITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, LEGENDARY_XP_ENTITY_KEY.identifier(), LEGENDARY_XP_ENTITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SLOW_FALLING_ENTITY_KEY.identifier(), SLOW_FALLING_ENTITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, FIRE_CHARGE_KEY.identifier(), FIRE_CHARGE);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, FIRE_RESISTANCE_KEY.identifier(), FIRE_RESISTANCE);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, REGENERATION_KEY.identifier(), REGENERATION);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, JUMP_BOOST_KEY.identifier(), JUMP_BOOST);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, FIREWORK_KEY.identifier(), FIREWORK);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, LIGHTNING_KEY.identifier(), LIGHTNING);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, LIGHTNING_LEGENDARY_KEY.identifier(), LIGHTNING_LEGENDARY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, DETECTION_KEY.identifier(), DETECTION);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, TOTEM_KEY.identifier(), TOTEM);
        // The sulfur cube, magnet and redstone upgrade entries are registered here, before the
        // invisibility entry, even though they are declared after it.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SULFUR_CUBE_KEY.identifier(), SULFUR_CUBE);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, SULFUR_CUBE_LEGENDARY_KEY.identifier(), SULFUR_CUBE_LEGENDARY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, MAGNET_KEY.identifier(), MAGNET);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, MAGNET_LEGENDARY_KEY.identifier(), MAGNET_LEGENDARY);
        // Last call in the middle block. The legendary and beam entries that follow were declared
        // before this type but are registered after it.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, REDSTONE_UPGRADE_KEY.identifier(), REDSTONE_UPGRADE);

        // This block covers the entries declared between detection and the beams. Together with
        // the blocks above and below, every type in the class is registered once.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, INVISIBILITY_KEY.identifier(), INVISIBILITY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, FIREWORK_LEGENDARY_KEY.identifier(), FIREWORK_LEGENDARY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, JUMP_BOOST_LEGENDARY_KEY.identifier(), JUMP_BOOST_LEGENDARY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, TOTEM_LEGENDARY_KEY.identifier(), TOTEM_LEGENDARY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, FROSTVEIL_KEY.identifier(), FROSTVEIL);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, FROSTVEIL_LEGENDARY_KEY.identifier(), FROSTVEIL_LEGENDARY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, DAMAGE_BEAM_KEY.identifier(), DAMAGE_BEAM);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, DAMAGE_BEAM_LEGENDARY_KEY.identifier(), DAMAGE_BEAM_LEGENDARY);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALING_BEAM_KEY.identifier(), HEALING_BEAM);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALING_BEAM_LEGENDARY_KEY.identifier(), HEALING_BEAM_LEGENDARY);
        // The health tiers come last in this method, although their keys and types are declared
        // right after the speed tiers.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALTH_ENTITY_COPPER_KEY.identifier(), HEALTH_ENTITY_COPPER);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALTH_ENTITY_IRON_KEY.identifier(), HEALTH_ENTITY_IRON);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALTH_ENTITY_GOLD_KEY.identifier(), HEALTH_ENTITY_GOLD);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALTH_ENTITY_DIAMOND_KEY.identifier(), HEALTH_ENTITY_DIAMOND);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALTH_ENTITY_NETHERITE_KEY.identifier(), HEALTH_ENTITY_NETHERITE);
        // Last entry. A new entity type needs its own line in this method, because a type that is
        // only built above never appears in the registry.
        Registry.register(BuiltInRegistries.ENTITY_TYPE, HEALTH_ENTITY_LEGENDARY_KEY.identifier(), HEALTH_ENTITY_LEGENDARY);
    }
}
