/*
 * Reports a player's ridden Happy Ghast to that player's client: which upgrades it has, read from
 * the ghast's entity tags, and how far its base max health and flying speed sit above or below the
 * species default, as percentages. register() wires three pieces, each behind its own
 * AtomicBoolean so that a repeated call skips what is already done: the serverbound request codec,
 * a receiver that hands each request to sendFor on the server thread, and an end-of-tick task that
 * every tenth tick sends each online player a hide-harness flag for every Happy Ghast in a box
 * around them. sendFor reads the tags through containsIgnoreCase and the stats through
 * computePercentDeltaFromBase, then sends one S2COpenWithDataPayload. The nested records define
 * four clientbound payloads and one serverbound payload, each with an ID in the happy_ghast
 * namespace and a StreamCodec whose reads mirror its writes field for field.
 */
package com.ixravia.screen;

import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.phys.AABB;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ServerSender — server-side networking helper that sends current upgrades + base-delta
 * stats of a Happy Ghast to a player, and handles the client's request-to-open packet.
 *
 * Packets included:
 * - S2COpenWithDataPayload(onHappyGhast, upgrade flags..., healthPercent, speedPercent):
 *   Send current HG state to the client
 * - S2CHappyGhastInvisHarnessPayload(entityId, hide): Update clients for whether to hide
 *   the harness model when the invisibility upgrade is active (only when a player is riding)
 * - S2CFrostveilTintPayload(entityId, durationTicks): Frostveil tint notification for a ghast
 * - S2CGuardianBeamPayload(ghastEntityId, targetEntityId, durationTicks, red, green, blue):
 *   Mirror a Guardian beam between a ghast and a target entity to clients
 * - C2SRequestOpenPayload: Client hotkey to request screen open; server responds with current data
 *
 * Behavior (S2COpenWithDataPayload):
 * - Finds the vehicle (currently ridden Happy Ghast), checks command tags for enabled upgrades
 * - computePercentDeltaFromBase: Calculates % change vs this entity type’s species base value
 * - Sends a single packet carrying all flags + percent values
 *
 * Invisibility harness sync (S2CHappyGhastInvisHarnessPayload):
 * - Periodically scans the Happy Ghasts around each online player
 * - For each HG, sends whether it has invisibility_upgrade and a player passenger (the “hide harness” state)
 *   to that player
 *
 * Attribute safety:
 * - Uses the default attribute supplier and guards nulls to avoid crashes on modded/odd entities
 * - Gracefully falls back to getValue() if getBaseValue() throws.
 *
 * Activation:
 * - Call ServerSender.register() once at mod init to register payloads and the invis tick sync
 */
public final class ServerSender {
    /**
     * Every member is static, and the private constructor stops the class from being instantiated.
     */
    private ServerSender() {}

    /**
     * Every message below starts with "[ServerSender]", so the named logger plus that prefix is
     * enough to filter this class's output.
     */
    private static final Logger LOG = LogManager.getLogger("HappyGhast-Upgrades-Server");

    /* Upgrade tags for presence detection */
    private static final String TAG_NIGHT_VISION     = "night_vision_upgrade";
    private static final String TAG_SLOW_FALLING     = "slow_falling_upgrade";
    private static final String TAG_FIRE_RESISTANCE  = "fire_resistance_upgrade";
    private static final String TAG_REGENERATION     = "regeneration_upgrade";
    private static final String TAG_JUMP_BOOST       = "jump_boost_upgrade";
    /**
     * Legendary tags are checked separately from the basic ones, and in sendFor a legendary tag
     * also sets the matching basic flag, so a ghast tagged only legendary_jump_boost_upgrade
     * reports both hasJumpBoost and hasJumpBoostLegendary as true.
     */
    private static final String TAG_JUMP_BOOST_LEGENDARY = "legendary_jump_boost_upgrade";
    private static final String TAG_TNT              = "tnt_upgrade";
    private static final String TAG_FIRE_CHARGE      = "fire_charge_upgrade";
    private static final String TAG_LIGHTNING        = "lightning_upgrade";
    private static final String TAG_LIGHTNING_LEGENDARY = "legendary_lightning_upgrade";
    private static final String TAG_DETECTION        = "detection_upgrade";
    private static final String TAG_TOTEM            = "totem_upgrade";
    private static final String TAG_TOTEM_LEGENDARY  = "legendary_totem_upgrade";
    /**
     * This tag is read in two places: sendFor reports it as hasInvisibility, and the tick task
     * combines it with a player rider to decide the hide-harness flag.
     */
    private static final String TAG_INVISIBILITY     = "invisibility_upgrade";
    private static final String TAG_FIREWORK_BASIC       = "firework_upgrade";
    private static final String TAG_FIREWORK_LEGENDARY   = "firework_legendary_upgrade"; // legendary
    private static final String TAG_FROSTVEIL        = "frostveil_upgrade";
    private static final String TAG_FROSTVEIL_LEGENDARY = "legendary_frostveil_upgrade";
    private static final String TAG_GUARDIAN         = "guardian_upgrade";
    private static final String TAG_GUARDIAN_LEGENDARY = "legendary_guardian_upgrade";
    private static final String TAG_HEALTH_GUARDIAN  = "health_guardian_upgrade";
    private static final String TAG_HEALTH_GUARDIAN_LEGENDARY = "legendary_health_guardian_beam";
    private static final String TAG_SULFUR_CUBE = "sulfur_cube_upgrade";
    private static final String TAG_SULFUR_CUBE_LEGENDARY = "legendary_sulfur_cube_upgrade";
    private static final String TAG_MAGNET = "magnet_upgrade";
    private static final String TAG_MAGNET_LEGENDARY = "legendary_magnet_upgrade";
    /**
     * Redstone and rest have no legendary tag here; chest and xp below do, and they use the same
     * rule where legendary implies basic.
     */
    private static final String TAG_REDSTONE = "redstone_upgrade";
    private static final String TAG_REST = "rest_upgrade";
    private static final String TAG_CHEST = "chest_upgrade";
    private static final String TAG_CHEST_LEGENDARY = "legendary_chest_upgrade";
    private static final String TAG_XP = "xp_upgrade";
    private static final String TAG_XP_LEGENDARY = "legendary_xp_upgrade";

    /**
     * Each guard is flipped from false to true by compareAndSet, so only the first register() call
     * performs the matching registration and any later call skips it.
     */
    private static final AtomicBoolean C2S_CODEC_DONE = new AtomicBoolean(false);
    private static final AtomicBoolean C2S_HANDLER_DONE = new AtomicBoolean(false);
    private static final AtomicBoolean S2C_INVIS_TICK_DONE = new AtomicBoolean(false);
    /**
     * Tick counter owned by the end-tick listener, which increments it once per server tick;
     * nothing else reads or writes it.
     */
    private static int INVIS_SYNC_TICKS = 0;
    /**
     * The listener works only when the counter is an exact multiple of this value, so the scan
     * runs on ticks 10, 20, 30 and so on, and skips the nine ticks in between.
     */
    private static final int INVIS_SYNC_INTERVAL_TICKS = 10;  // ~ every 0.5s
    /**
     * Passed to AABB.inflate, which grows the player's bounding box by this many blocks on every
     * side, so the scan covers a box about 192 blocks across plus the player's own size, not a
     * sphere.
     */
    private static final double INVIS_SYNC_RANGE = 96; // scan range around each player

    /** Register packets & handlers. Call once during mod init. */
    public static void register() {
        // Logged on every call, including calls where all three guards are already set and nothing
        // new is registered.
        LOG.info("[ServerSender] register(): enable C2S codec & receiver (hotkey flow).");

        // C2S config (guard)
        if (C2S_CODEC_DONE.compareAndSet(false, true)) {
            // The serverbound codec is registered before the receiver below, because Fabric needs
            // a payload type to be registered before a receiver can be registered for its ID.
            PayloadTypeRegistry.serverboundPlay().register(C2SRequestOpenPayload.ID, C2SRequestOpenPayload.CODEC);
        }

        // C2S HOOK (The client hot key) - guard
        if (C2S_HANDLER_DONE.compareAndSet(false, true)) {
            // The payload carries no data, so the player comes from the networking context, and a
            // request can only fetch data about the sender's own vehicle.
            ServerPlayNetworking.registerGlobalReceiver(C2SRequestOpenPayload.ID, (payload, context) -> {
                ServerPlayer player = context.player();
                // If there is no player there is nothing to reply to, so the packet is dropped
                // without scheduling any work.
                if (player == null) return;
                // run on the server thread
                context.server().execute(() -> sendFor(player));
            });
        }

        // periodic invisibility sync — sends the current state every interval
        if (S2C_INVIS_TICK_DONE.compareAndSet(false, true)) {
            // The cast gives the lambda its target type, the Fabric EndTick callback, which runs
            // once after every server tick.
            ServerTickEvents.END_SERVER_TICK.register((ServerTickEvents.EndTick) server -> {
                // Incremented before the modulo test, so the first scan happens on the tenth tick
                // after registration and not on the first tick.
                INVIS_SYNC_TICKS++;
                if ((INVIS_SYNC_TICKS % INVIS_SYNC_INTERVAL_TICKS) != 0) return;

                // Each online player is scanned independently, so two players near the same ghast
                // each receive their own packet for it.
                for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                    if (player == null) continue;
                    // Only the player's current level is searched, so ghasts in other dimensions
                    // are never reported to that player.
                    ServerLevel level = player.level();

                    // Local safe-bounds around the player
                    AABB box = player.getBoundingBox().inflate(INVIS_SYNC_RANGE);
                    // The player itself is excluded as the first argument, and the predicate
                    // compares the entity type by identity, so only entities whose type is exactly
                    // HAPPY_GHAST are collected.
                    List<Entity> ghasts = level.getEntities(player, box,
                            e -> e.getType() == EntityTypes.HAPPY_GHAST);

                    // Players with no ghast nearby get no packets at all in this interval.
                    if (ghasts.isEmpty()) continue;

                    // A packet goes out even when hide is false, so once a rider dismounts or the
                    // tag is removed the client gets the false state on the next interval. For
                    // example, tag present with a player riding gives true, tag present with no
                    // rider gives false, and a player riding without the tag also gives false.
                    for (Entity e : ghasts) {
                        // Tag matching ignores case, so Invisibility_Upgrade counts the same as
                        // invisibility_upgrade.
                        boolean hasInvisTag = containsIgnoreCase(e.entityTags(), TAG_INVISIBILITY);
                        // Only consider players actually riding this HG as "driver"
                        boolean hasPlayerPassenger = false;
                        // isVehicle is checked first so a ghast with no passengers skips the loop;
                        // the loop stops at the first player it finds.
                        if (e.isVehicle()) {
                            for (Entity passenger : e.getPassengers()) {
                                // Only ServerPlayer passengers count, so a ghast carrying only
                                // mobs or other entities leaves hasPlayerPassenger false.
                                if (passenger instanceof ServerPlayer) { hasPlayerPassenger = true; break; }
                            }
                        }
                        // Invisibility applies only while a player is driving
                        boolean hide = hasInvisTag && hasPlayerPassenger;

                        // Always send current flag (once per interval per player) — makes the rule explicit
                        ServerPlayNetworking.send(player, new S2CHappyGhastInvisHarnessPayload(e.getId(), hide));
                    }
                }
            });
        }
    }

    /**
     * Send Happy Ghast data to a single player.
     * If the player is NOT riding a Happy Ghast, send the "off" flag packet.
     */
    public static void sendFor(ServerPlayer player) {
        // The player name and dimension id are computed only so the call can be traced in the log;
        // they do not affect what is sent.
        final String pName = player.getName().getString();
        final String dim = String.valueOf(player.level().dimension().identifier());
        LOG.info("[ServerSender] sendFor(): player={}, dimension={}", pName, dim);

        // getVehicle returns the entity directly under the player, which may be any mount, so the
        // type is checked on the next line.
        Entity riding = player.getVehicle();
        // The type is compared by identity, so a player on any other mount, or on no mount, takes
        // the off branch.
        boolean onHG = riding != null && riding.getType() == EntityTypes.HAPPY_GHAST;
        // In the off branch the client still gets a full packet, with onHappyGhast false, every
        // upgrade flag false and both percentages 0.0, so its view is always replaced by a defined
        // state.
        if (!onHG) {
            LOG.info("[ServerSender] Player is NOT riding a Happy Ghast. Sending off-flag.");
            ServerPlayNetworking.send(
                    player,
                    new S2COpenWithDataPayload(
                            false, // onHappyGhast = false
                            false, // night vision
                            false, // slow falling
                            false, // fire resistance
                            false, // regeneration
                            false, // invisibility
                            false, // jump boost basic
                            false, // jump boost legendary
                            false, // tnt
                            false, // fire charge
                            false, // lightning basic
                            false, // lightning legendary
                            false, // detection
                            false, // firework basic
                            false, // firework legendary
                            false, // totem basic
                            false, // totem legendary
                            false, // frostveil basic
                            false, // frostveil legendary
                            false, // guardian basic
                            false, // guardian legendary
                            false, // health guardian basic
                            false, // health guardian legendary
                            false, // sulfur cube
                            false, // sulfur cube legendary
                            false, // magnet basic
                            false, // magnet legendary
                            false, // redstone
                            false, // rest
                            false, // chest basic
                            false, // chest legendary
                            false, // xp basic
                            false, // xp legendary
                            0.0,   // healthPercent
                            0.0    // speedPercent
                    )
            );
            // Returning here keeps the tag and attribute reads below limited to a confirmed Happy
            // Ghast.
            return;
        }

        // Logs the vehicle's runtime class, which shows whether another mod has substituted a
        // subclass for the Happy Ghast entity.
        LOG.info("[ServerSender] Vehicle class = {}", riding.getClass().getName());
        // The flags come from the entity's command tag set, so an upgrade counts as present as
        // soon as its tag string has been added to the ghast.
        Set<String> tags = riding.entityTags();
        // The log prints the full tag set, including tags that no upgrade constant matches.
        LOG.info("[ServerSender] Vehicle command tags ({}): {}", tags.size(), tags);

        // Flags (check both basic & legendary where applicable)
        boolean hasNV          = containsIgnoreCase(tags, TAG_NIGHT_VISION);
        // Each lookup is a linear scan of the tag set; for a ghast with no tags every flag below
        // comes out false.
        boolean hasSF          = containsIgnoreCase(tags, TAG_SLOW_FALLING);
        boolean hasFR          = containsIgnoreCase(tags, TAG_FIRE_RESISTANCE);
        boolean hasRegen       = containsIgnoreCase(tags, TAG_REGENERATION);
        boolean hasInvis       = containsIgnoreCase(tags, TAG_INVISIBILITY);
        // Legendary is read first so the combined flag can include it; with only the legendary tag
        // present, hasJumpBoostLegendary is true and hasJumpBoost is true as well.
        boolean hasJumpBoostLegendary = containsIgnoreCase(tags, TAG_JUMP_BOOST_LEGENDARY);
        boolean hasJumpBoostBasic = containsIgnoreCase(tags, TAG_JUMP_BOOST);
        // The combined flag is true when either tag is present, so a client reading only
        // hasJumpBoost still sees a legendary-only ghast as upgraded.
        boolean hasJumpBoost = hasJumpBoostLegendary || hasJumpBoostBasic;
        boolean hasTNT         = containsIgnoreCase(tags, TAG_TNT);
        boolean hasFC          = containsIgnoreCase(tags, TAG_FIRE_CHARGE);
        boolean hasLightningLegendary = containsIgnoreCase(tags, TAG_LIGHTNING_LEGENDARY);
        boolean hasLightningBasic = containsIgnoreCase(tags, TAG_LIGHTNING);
        boolean hasLightning = hasLightningLegendary || hasLightningBasic;
        boolean hasDetection   = containsIgnoreCase(tags, TAG_DETECTION);

        // Firework uses the same pattern: legendary alone gives hasFirework and
        // hasFireworkLegendary both true, while basic alone gives hasFirework true and
        // hasFireworkLegendary false.
        boolean hasFireworkLegendary  = containsIgnoreCase(tags, TAG_FIREWORK_LEGENDARY);
        boolean hasFireworkBasic      = containsIgnoreCase(tags, TAG_FIREWORK_BASIC);
        boolean hasFirework = hasFireworkLegendary || hasFireworkBasic;

        boolean hasTotemLegendary = containsIgnoreCase(tags, TAG_TOTEM_LEGENDARY);
        boolean hasTotemBasic = containsIgnoreCase(tags, TAG_TOTEM);
        boolean hasTotem = hasTotemLegendary || hasTotemBasic;

        boolean hasFrostveilLegendary = containsIgnoreCase(tags, TAG_FROSTVEIL_LEGENDARY);
        boolean hasFrostveilBasic = containsIgnoreCase(tags, TAG_FROSTVEIL);
        boolean hasFrostveil = hasFrostveilLegendary || hasFrostveilBasic;

        boolean hasGuardianLegendary = containsIgnoreCase(tags, TAG_GUARDIAN_LEGENDARY);
        boolean hasGuardianBasic = containsIgnoreCase(tags, TAG_GUARDIAN);
        boolean hasGuardian = hasGuardianLegendary || hasGuardianBasic;

        // The legendary health guardian flag is read from its own tag constant; the basic tag is
        // checked separately, and the two are ORed together as with the other pairs.
        boolean hasHealthGuardianLegendary = containsIgnoreCase(tags, TAG_HEALTH_GUARDIAN_LEGENDARY);
        boolean hasHealthGuardianBasic = containsIgnoreCase(tags, TAG_HEALTH_GUARDIAN);
        boolean hasHealthGuardian = hasHealthGuardianLegendary || hasHealthGuardianBasic;

        boolean hasSulfurCubeLegendary = containsIgnoreCase(tags, TAG_SULFUR_CUBE_LEGENDARY);
        boolean hasSulfurCubeBasic = containsIgnoreCase(tags, TAG_SULFUR_CUBE);
        boolean hasSulfurCube = hasSulfurCubeLegendary || hasSulfurCubeBasic;

        boolean hasMagnetLegendary = containsIgnoreCase(tags, TAG_MAGNET_LEGENDARY);
        boolean hasMagnetBasic = containsIgnoreCase(tags, TAG_MAGNET);
        boolean hasMagnet = hasMagnetLegendary || hasMagnetBasic;

        // Redstone and rest are single flags with no legendary variant to combine.
        boolean hasRedstone = containsIgnoreCase(tags, TAG_REDSTONE);
        boolean hasRest = containsIgnoreCase(tags, TAG_REST);

        boolean hasChestLegendary = containsIgnoreCase(tags, TAG_CHEST_LEGENDARY);
        // Chest and xp fold the basic lookup into the OR, so when the legendary tag is present the
        // basic tag is not looked up at all.
        boolean hasChest = hasChestLegendary || containsIgnoreCase(tags, TAG_CHEST);

        boolean hasXpLegendary = containsIgnoreCase(tags, TAG_XP_LEGENDARY);
        boolean hasXp = hasXpLegendary || containsIgnoreCase(tags, TAG_XP);

        // Logs onHG as well, which is always true on this path because the off branch has already
        // returned.
        LOG.info(
                "[ServerSender] Flags: onHG={}, NV={}, SF={}, FR={}, REGEN={}, INVIS={}, " +
                        "JUMP_BOOST={}, JUMP_BOOST_LEGENDARY={}, TNT={}, FIRE_CHARGE={}, LIGHTNING={}, LIGHTNING_LEGENDARY={}, DETECTION={}, " +
                        "FIREWORK={}, FIREWORK_LEGENDARY={}, TOTEM={}, TOTEM_LEGENDARY={}, " +
                        "FROSTVEIL={}, FROSTVEIL_LEGENDARY={}, GUARDIAN={}, GUARDIAN_LEGENDARY={}, HEALTH_GUARDIAN={}, HEALTH_GUARDIAN_LEGENDARY={}, " +
                        "SULFUR_CUBE={}, SULFUR_CUBE_LEGENDARY={}, MAGNET={}, MAGNET_LEGENDARY={}",
                onHG, hasNV, hasSF, hasFR, hasRegen, hasInvis,
                hasJumpBoost, hasJumpBoostLegendary, hasTNT, hasFC, hasLightning, hasLightningLegendary, hasDetection,
                hasFirework, hasFireworkLegendary, hasTotem, hasTotemLegendary,
                hasFrostveil, hasFrostveilLegendary, hasGuardian, hasGuardianLegendary, hasHealthGuardian, hasHealthGuardianLegendary,
                hasSulfurCube, hasSulfurCubeLegendary, hasMagnet, hasMagnetLegendary
        );

        // Evaluate % delta from species baseline (best-effort) for health and speed
        double healthPercent = 0.0;
        // Both percentages default to 0.0, and that value is sent unchanged when the vehicle is
        // not a LivingEntity or when computePercentDeltaFromBase cannot get a baseline.
        double speedPercent = 0.0;

        // The pattern binding gives a LivingEntity view of the vehicle, which is needed for
        // getAttribute inside computePercentDeltaFromBase.
        if (riding instanceof LivingEntity living) {
            // The label is used only in log lines, so each attribute's trace can be told apart.
            healthPercent = computePercentDeltaFromBase(living, Attributes.MAX_HEALTH, "MaxHealth");
            // Flying speed is measured instead of ground movement speed, so the percentage
            // reflects the attribute this entity uses while flying.
            speedPercent = computePercentDeltaFromBase(living, Attributes.FLYING_SPEED, "FlyingSpeed");
        } else {
            // Warned but not fatal: the flags are still sent, with both percentages left at 0.0.
            LOG.warn("[ServerSender] Vehicle is NOT a LivingEntity. Cannot measure attributes.");
        }

        // Arguments are positional and must follow the record's component order exactly; since
        // almost all of them are booleans, swapping two still compiles and silently sends the
        // wrong upgrade to the client.
        var payload = new S2COpenWithDataPayload(
                true,
                hasNV, hasSF, hasFR, hasRegen, hasInvis,
                hasJumpBoost, hasJumpBoostLegendary, hasTNT, hasFC, hasLightning, hasLightningLegendary, hasDetection,
                hasFirework, hasFireworkLegendary, hasTotem, hasTotemLegendary,
                hasFrostveil, hasFrostveilLegendary, hasGuardian, hasGuardianLegendary, hasHealthGuardian, hasHealthGuardianLegendary,
                hasSulfurCube, hasSulfurCubeLegendary, hasMagnet, hasMagnetLegendary, hasRedstone, hasRest, hasChest,
                hasChestLegendary, hasXp, hasXpLegendary, healthPercent, speedPercent
        );

        // String concatenation calls the record's overridden toString, which gives the compact
        // form shown in the log.
        LOG.info("[ServerSender] Sending payload: {}", payload);
        // Sent only to the requesting player, never broadcast, because the data describes that
        // player's own vehicle.
        ServerPlayNetworking.send(player, payload);
    }

    /* ───────────── Computation ───────────── */

    /** Read an attribute instance and compute % delta from the entity type's default base value. */
    private static double computePercentDeltaFromBase(LivingEntity living, Holder<Attribute> attr, String label) {
        // getAttribute returns null when the entity has no instance of the attribute; this method
        // then returns 0.0 without touching the defaults.
        var instance = living.getAttribute(attr);
        if (instance == null) {
            LOG.warn("[ServerSender] No AttributeInstance found for {}.", label);
            return 0.0;
        }

        // getBaseValue leaves out any modifiers on the instance, so only a change to the base
        // value itself shows up in the percentage, and a temporary modifier does not.
        double currentBase = instance.getBaseValue();
        LOG.info("[ServerSender] currentBase({}) = {}", label, currentBase);

        // getType returns a wildcard EntityType, and the unchecked cast narrows it to the
        // LivingEntity-bound type that DefaultAttributes.getSupplier expects.
        var livingType = (EntityType<? extends LivingEntity>) living.getType();
        // The supplier holds the defaults registered for the entity type, which serve as the
        // species baseline that the instance's base value is compared against.
        var container = DefaultAttributes.getSupplier(livingType);
        // A type without registered defaults has no baseline, so 0.0 is returned rather than
        // dividing by an unknown value.
        if (container == null) {
            LOG.warn("[ServerSender] DefaultAttributeContainer NULL for {}", livingType);
            return 0.0;
        }

        // getBaseValue can throw on some entity types; guard it.
        double speciesBase;
        // Catching Throwable keeps a lookup failure for one attribute from aborting sendFor; the
        // fallback reads the supplier's computed value instead.
        try {
            speciesBase = container.getBaseValue(attr);
        } catch (Throwable t) {
            LOG.warn("[ServerSender] getBaseValue() failed for {}, trying getValue()", label, t);
            speciesBase = container.getValue(attr);
        }

        LOG.info("[ServerSender] speciesBase({}) = {}", label, speciesBase);


        // Prevent divide by zero just in case
        if (speciesBase <= 0.0) {
            LOG.warn("[ServerSender] speciesBase <= 0 for {}. Cannot calculate delta.", label);
            return 0.0;
        }

        // (current / speciesBase - 1) * 100
        double ratio = currentBase / speciesBase;
        // A flying speed baseline of 0.05 with a current base of 0.06 gives a ratio of 1.2 and
        // 20.0 percent; an unchanged base gives exactly 0.0.
        double percent = (ratio - 1.0) * 100.0;
        LOG.info("[ServerSender] {} ratio = {}, percent = {}", label, ratio, percent);

        // Not rounded or clamped; the client receives the full double.
        return percent;
    }

    /**
     * Returns true if any element of the set equals the needle ignoring case, so
     * "Night_Vision_Upgrade" matches "night_vision_upgrade". An empty set returns false, and
     * Locale.ROOT keeps the lowercasing independent of the server's default locale.
     */
    private static boolean containsIgnoreCase(Set<String> set, String needle) {
        String n = needle.toLowerCase(Locale.ROOT);
        for (String s : set) {
            if (s.equalsIgnoreCase(n)) return true;
        }
        return false;
    }

        /**
         * Serverbound request sent when the client hotkey is pressed; it has no fields, and the
         * receiver in register() answers it by calling sendFor for the sending player.
         */
        public record C2SRequestOpenPayload() implements CustomPacketPayload {
        /**
         * Each record declares its own copy of the namespace; all five use happy_ghast.
         */
        public static final String MOD_ID = "happy_ghast";
        /**
         * The client must register and send under this same identifier, or the server's receiver
         * never sees the packet.
         */
        public static final Type<C2SRequestOpenPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "request_open_hg_upgrades"));
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SRequestOpenPayload> CODEC =
                new StreamCodec<>() {
                    // Writes nothing, so the packet body is empty.
                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, C2SRequestOpenPayload payload) {
                        // No data needed; player identity is inferred on the server side
                    }

                    @Override
                    public C2SRequestOpenPayload decode(RegistryFriendlyByteBuf buf) {
                        // Reads no bytes and returns a new empty record, which matches the encoder
                        // writing nothing.
                        return new C2SRequestOpenPayload();
                    }
                };

        /**
         * Returning ID lets the networking layer pick the codec and receiver registered for this
         * payload type.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /**
     * One packet with both upgrade flags and delta percentages.
     */
    public record S2COpenWithDataPayload(
            boolean onHappyGhast,
            boolean hasNightVision, boolean hasSlowFalling, boolean hasFireResistance, boolean hasRegeneration,
            boolean hasInvisibility, boolean hasJumpBoost, boolean hasJumpBoostLegendary, boolean hasTnt, boolean hasFireCharge,
            boolean hasLightning, boolean hasLightningLegendary, boolean hasDetection,
            boolean hasFirework, boolean hasFireworkLegendary,
            boolean hasTotem, boolean hasTotemLegendary,
            boolean hasFrostveil, boolean hasFrostveilLegendary,
            boolean hasGuardian, boolean hasGuardianLegendary, boolean hasHealthGuardian, boolean hasHealthGuardianLegendary,
            boolean hasSulfurCube, boolean hasSulfurCubeLegendary,
            boolean hasMagnet, boolean hasMagnetLegendary, boolean hasRedstone, boolean hasRest, boolean hasChest,
            boolean hasChestLegendary, boolean hasXp, boolean hasXpLegendary,
            double healthPercent, double speedPercent
    ) implements CustomPacketPayload {
        /**
         * Shared namespace for this payload's identifier.
         */
        public static final String MOD_ID = "happy_ghast";
        /**
         * The client must register its receiver under this identifier to get the reply from
         * sendFor.
         */
        public static final Type<S2COpenWithDataPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "open_hg_upgrades"));
        /**
         * Wire layout: 33 booleans at one byte each, then two doubles at eight bytes each, which
         * is 49 bytes in total. The decoder below reads them back in the same order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenWithDataPayload> CODEC =
                new StreamCodec<>() {
                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, S2COpenWithDataPayload payload) {
                        // Writes follow the record's component order; a field inserted here must
                        // be inserted at the same place in decode or every later field will be
                        // read from the wrong offset.
                        buf.writeBoolean(payload.onHappyGhast);

                        // Core toggles
                        buf.writeBoolean(payload.hasNightVision);
                        buf.writeBoolean(payload.hasSlowFalling);
                        buf.writeBoolean(payload.hasFireResistance);
                        buf.writeBoolean(payload.hasRegeneration);
                        buf.writeBoolean(payload.hasInvisibility);

                        // Aura / effect toggles
                        buf.writeBoolean(payload.hasJumpBoost);
                        // The legendary flag follows its basic flag directly, and each basic and
                        // legendary pair below is written in that same order.
                        buf.writeBoolean(payload.hasJumpBoostLegendary);
                        buf.writeBoolean(payload.hasTnt);
                        buf.writeBoolean(payload.hasFireCharge);
                        buf.writeBoolean(payload.hasLightning);
                        buf.writeBoolean(payload.hasLightningLegendary);
                        buf.writeBoolean(payload.hasDetection);

                        // Firework (basic + legendary)
                        buf.writeBoolean(payload.hasFirework);
                        buf.writeBoolean(payload.hasFireworkLegendary);

                        // Totem (basic + legendary)
                        buf.writeBoolean(payload.hasTotem);
                        buf.writeBoolean(payload.hasTotemLegendary);

                        // Frostveil
                        buf.writeBoolean(payload.hasFrostveil);
                        buf.writeBoolean(payload.hasFrostveilLegendary);

                        // Guardian
                        buf.writeBoolean(payload.hasGuardian);
                        buf.writeBoolean(payload.hasGuardianLegendary);

                        // Health guardian
                        buf.writeBoolean(payload.hasHealthGuardian);
                        buf.writeBoolean(payload.hasHealthGuardianLegendary);

                        // Sulfur cube, magnet, chest and xp each write their basic flag before
                        // their legendary flag, matching the decode order.
                        buf.writeBoolean(payload.hasSulfurCube);
                        buf.writeBoolean(payload.hasSulfurCubeLegendary);

                        buf.writeBoolean(payload.hasMagnet);
                        buf.writeBoolean(payload.hasMagnetLegendary);

                        buf.writeBoolean(payload.hasRedstone);
                        buf.writeBoolean(payload.hasRest);

                        buf.writeBoolean(payload.hasChest);
                        buf.writeBoolean(payload.hasChestLegendary);

                        buf.writeBoolean(payload.hasXp);
                        buf.writeBoolean(payload.hasXpLegendary);

                        // Stats
                        buf.writeDouble(payload.healthPercent);
                        buf.writeDouble(payload.speedPercent);
                    }

                    @Override
                    public S2COpenWithDataPayload decode(RegistryFriendlyByteBuf buf) {
                        // Every read mirrors a write in encode in the same position, and the byte
                        // stream carries no field tags to recover from a mismatch.
                        boolean onHG = buf.readBoolean();
                        boolean nv = buf.readBoolean();
                        boolean sf = buf.readBoolean();
                        boolean fr = buf.readBoolean();
                        boolean regen = buf.readBoolean();
                        boolean invis = buf.readBoolean();
                        boolean jb = buf.readBoolean();
                        boolean jbl = buf.readBoolean();
                        boolean tnt = buf.readBoolean();
                        boolean fc = buf.readBoolean();
                        boolean li = buf.readBoolean();
                        boolean liL = buf.readBoolean();
                        boolean det = buf.readBoolean();

                        // Firework flags
                        boolean fw = buf.readBoolean();
                        boolean fwl = buf.readBoolean();

                        // Totem flags
                        boolean totem = buf.readBoolean();
                        boolean totemL = buf.readBoolean();

                        // Frostveil flags
                        boolean frostveil = buf.readBoolean();
                        boolean frostveilL = buf.readBoolean();

                        // Guardian flags
                        boolean guardian = buf.readBoolean();
                        boolean guardianL = buf.readBoolean();

                        // Health guardian beam flags
                        boolean healthGuardian = buf.readBoolean();
                        boolean healthGuardianL = buf.readBoolean();

                        boolean sulfurCube = buf.readBoolean();
                        boolean sulfurCubeL = buf.readBoolean();

                        boolean magnet = buf.readBoolean();
                        boolean magnetL = buf.readBoolean();

                        boolean redstone = buf.readBoolean();
                        boolean rest = buf.readBoolean();

                        boolean chest = buf.readBoolean();
                        boolean chestLegendary = buf.readBoolean();

                        boolean xp = buf.readBoolean();
                        boolean xpLegendary = buf.readBoolean();

                        // The doubles are read only after all 33 booleans, matching the 33-byte
                        // offset where encode wrote them.
                        double hp = buf.readDouble();
                        double sp = buf.readDouble();

                        // Arguments are passed in component order, so each local lands in the
                        // field it was written from.
                        return new S2COpenWithDataPayload(
                                onHG, nv, sf, fr, regen, invis, jb, jbl, tnt, fc, li, liL, det,
                                fw, fwl, totem, totemL, frostveil, frostveilL, guardian, guardianL, healthGuardian, healthGuardianL,
                                sulfurCube, sulfurCubeL, magnet, magnetL, redstone, rest, chest, chestLegendary, xp, xpLegendary,
                                hp, sp
                        );
                    }
                };

        /**
         * Links this payload to its ID so the matching codec is used when it is sent.
         */
        @Override public Type<? extends CustomPacketPayload> type() { return ID; }

        /**
         * Overrides the generated record toString with short upper-case keys; this string is the
         * payload text that sendFor logs.
         */
        @Override
        public String toString() {
            return "S2COpenWithDataPayload{" +
                    "onHG=" + onHappyGhast +
                    ", NV=" + hasNightVision +
                    ", SF=" + hasSlowFalling +
                    ", FR=" + hasFireResistance +
                    ", REGEN=" + hasRegeneration +
                    ", INVIS=" + hasInvisibility +
                    ", JUMP_BOOST=" + hasJumpBoost +
                    ", JUMP_BOOST_LEGENDARY=" + hasJumpBoostLegendary +
                    ", TNT=" + hasTnt +
                    ", FIRE_CHARGE=" + hasFireCharge +
                    ", LIGHTNING=" + hasLightning +
                    ", LIGHTNING_LEGENDARY=" + hasLightningLegendary +
                    ", DETECTION=" + hasDetection +
                    ", FIREWORK=" + hasFirework +
                    ", FIREWORK_LEGENDARY=" + hasFireworkLegendary +
                    ", TOTEM=" + hasTotem +
                    ", TOTEM_LEGENDARY=" + hasTotemLegendary +
                    ", FROSTVEIL=" + hasFrostveil +
                    ", FROSTVEIL_LEGENDARY=" + hasFrostveilLegendary +
                    ", GUARDIAN=" + hasGuardian +
                    ", GUARDIAN_LEGENDARY=" + hasGuardianLegendary +
                    ", HEALTH_GUARDIAN=" + hasHealthGuardian +
                    ", HEALTH_GUARDIAN_LEGENDARY=" + hasHealthGuardianLegendary +
                    ", SULFUR_CUBE=" + hasSulfurCube +
                    ", SULFUR_CUBE_LEGENDARY=" + hasSulfurCubeLegendary +
                    ", MAGNET=" + hasMagnet +
                    ", MAGNET_LEGENDARY=" + hasMagnetLegendary +
                    ", REDSTONE=" + hasRedstone +
                    ", healthPercent=" + healthPercent +
                    ", speedPercent=" + speedPercent +
                    '}';
        }
    }

    /**
     * Invisibility harness state for a single Happy Ghast entity.
     */
    public record S2CHappyGhastInvisHarnessPayload(int entityId, boolean hideHarness) implements CustomPacketPayload {
        /**
         * Shared namespace for this payload's identifier.
         */
        public static final String MOD_ID = "happy_ghast";
        /**
         * The identifier under which the client receives the per-ghast hide-harness flag that the
         * tick task sends.
         */
        public static final Type<S2CHappyGhastInvisHarnessPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "sync_hg_hide_harness"));

        /**
         * Five bytes on the wire: a four-byte entity id and a one-byte flag. The id comes from
         * getId on the server, and the client must resolve it against its own copy of the world.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CHappyGhastInvisHarnessPayload> CODEC =
                new StreamCodec<>() {
                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, S2CHappyGhastInvisHarnessPayload p) {
                        // writeInt always uses four bytes, and decode reads it back with readInt
                        // in the same position.
                        buf.writeInt(p.entityId);
                        buf.writeBoolean(p.hideHarness);
                    }

                    @Override
                    public S2CHappyGhastInvisHarnessPayload decode(RegistryFriendlyByteBuf buf) {
                        // The int is read before the boolean, matching the write order in encode.
                        int id = buf.readInt();
                        boolean hide = buf.readBoolean();
                        return new S2CHappyGhastInvisHarnessPayload(id, hide);
                    }
                };

        /**
         * Links this payload to its ID for codec lookup.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() { return ID; }

    }

    /**
     * Frostveil tint notification for a ghast, lasting the given number of ticks.
     */
    public record S2CFrostveilTintPayload(int entityId, int durationTicks) implements CustomPacketPayload {
        /**
         * Shared namespace for this payload's identifier.
         */
        public static final String MOD_ID = "happy_ghast";
        /**
         * Clients receive the frostveil tint under this identifier.
         */
        public static final Type<S2CFrostveilTintPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "sync_frostveil_tint"));

        /**
         * Eight bytes on the wire: the entity id, then the duration in ticks, each as a fixed
         * four-byte int.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CFrostveilTintPayload> CODEC =
                new StreamCodec<>() {
                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, S2CFrostveilTintPayload p) {
                        // The id is written before the duration, and decode reads them in that
                        // order.
                        buf.writeInt(p.entityId);
                        buf.writeInt(p.durationTicks);
                    }

                    @Override
                    public S2CFrostveilTintPayload decode(RegistryFriendlyByteBuf buf) {
                        // The first int read is the entity id and the second is the duration;
                        // swapping these two reads would still compile.
                        int id = buf.readInt();
                        int dur = buf.readInt();
                        return new S2CFrostveilTintPayload(id, dur);
                    }
                };

        /**
         * Links this payload to its ID for codec lookup.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() { return ID; }
    }

    /**
     * Guardian beam tied to a specific Happy Ghast and a target entity,
     * with a duration and an RGB color.
     */
    public record S2CGuardianBeamPayload(
            int ghastEntityId,
            int targetEntityId,
            int durationTicks,
            int red, int green, int blue
    ) implements CustomPacketPayload {
        /**
         * Shared namespace for this payload's identifier.
         */
        public static final String MOD_ID = "happy_ghast";
        /**
         * Clients receive the beam mirror under this identifier.
         */
        public static final Type<S2CGuardianBeamPayload> ID =
                new Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "sync_guardian_beam"));

        /**
         * Twenty-four bytes on the wire: six fixed four-byte ints in the order ghast id, target
         * id, duration, red, green, blue.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, S2CGuardianBeamPayload> CODEC =
                new StreamCodec<>() {
                    @Override
                    public void encode(RegistryFriendlyByteBuf buf, S2CGuardianBeamPayload p) {
                        // The write order here fixes the order in which decode must read the
                        // fields.
                        buf.writeInt(p.ghastEntityId);
                        buf.writeInt(p.targetEntityId);
                        buf.writeInt(p.durationTicks);
                        buf.writeInt(p.red);
                        buf.writeInt(p.green);
                        buf.writeInt(p.blue);
                    }

                    @Override
                    public S2CGuardianBeamPayload decode(RegistryFriendlyByteBuf buf) {
                        // Java evaluates constructor arguments left to right, so the six readInt
                        // calls fill the components in the same order that encode wrote them.
                        return new S2CGuardianBeamPayload(
                                buf.readInt(),
                                buf.readInt(),
                                buf.readInt(),
                                buf.readInt(),
                                buf.readInt(),
                                buf.readInt()
                        );
                    }
                };

        /**
         * Links this payload to its ID for codec lookup.
         */
        @Override
        public Type<? extends CustomPacketPayload> type() { return ID; }
    }
}
