/*
 * Saves a server player from death when a living HappyGhast carrying a protection tag is near the
 * player. register adds one listener for death events. The listener checks first for a ghast with
 * the legendary tag, which saves the player at no cost. If none is found, it checks for one with
 * the normal tag, which saves the player and is then killed. triggerTotem gives the player
 * totem-like health, effects, animation and statistics.
 */
package com.ixravia.handlers;

import java.util.List;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.happyghast.HappyGhast;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public final class TotemProtectionHandler {
    private static final double PROTECTION_RADIUS = 24.0;
    private static final String TOTEM_UPGRADE_TAG = "totem_upgrade";
    private static final String LEGENDARY_TOTEM_UPGRADE_TAG = "legendary_totem_upgrade";

    /**
     * Stops repeated register calls from adding a second listener, which would handle each death
     * twice. The flag is not synchronized.
     */
    private static boolean registered;

    private TotemProtectionHandler() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;
        NeoForge.EVENT_BUS.addListener(TotemProtectionHandler::onLivingDeath);
    }

    /**
     * Cancelling the death event keeps the player alive. Non-player entities and non-server levels
     * return without changing anything.
     */
    private static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(player.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The legendary tag is checked first, so a normal ghast is not used up when a legendary
        // one is also in range.
        HappyGhast legendaryGhast = findProtectingGhast(player, LEGENDARY_TOTEM_UPGRADE_TAG);
        if (legendaryGhast != null) {
            triggerTotem(player);
            event.setCanceled(true);
            return;
        }

        HappyGhast normalGhast = findProtectingGhast(player, TOTEM_UPGRADE_TAG);
        if (normalGhast != null) {
            triggerTotem(player);
            // The normal upgrade works once: the ghast that saved the player dies.
            normalGhast.kill(serverLevel);
            event.setCanceled(true);
        }
    }

    /**
     * The player's box is grown by 24 in each direction, so the search covers a box rather than a
     * sphere. Only living ghasts are considered. Returns the first tagged ghast in list order, or
     * null if none has the tag.
     */
    private static HappyGhast findProtectingGhast(ServerPlayer player, String requiredTag) {
        List<HappyGhast> nearbyGhasts = player.level().getEntitiesOfClass(
                HappyGhast.class,
                player.getBoundingBox().inflate(PROTECTION_RADIUS),
                LivingEntity::isAlive
        );
        for (HappyGhast ghast : nearbyGhasts) {
            Set<String> tags = ghast.entityTags();
            if (tags.contains(requiredTag)) {
                return ghast;
            }
        }
        return null;
    }

    private static void triggerTotem(ServerPlayer player) {
        player.setHealth(1.0F);
        // Effects are cleared before the new ones are added, so the new effects survive.
        player.removeAllEffects();
        player.clearFire();
        // Durations are in ticks, at 20 per second: 45 s of Regeneration II, then 5 s of
        // Absorption II and 40 s of Fire Resistance I.
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 45 * 20, 1));
        player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 5 * 20, 1));
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40 * 20, 0));
        // entity event 35 plays the totem-of-undying animation on clients
        player.level().broadcastEntityEvent(player, (byte) 35);
        // Counts as a totem use in the player's statistics even though no item is consumed.
        player.awardStat(Stats.ITEM_USED.get(Items.TOTEM_OF_UNDYING));
    }
}
