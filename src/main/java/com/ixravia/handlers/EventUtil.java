/*
 * Grants one-time rewards for date-limited events. Each TimedRewardEvent in EVENTS is checked for
 * a player when they join, and for every online player every 20 server ticks. If the player lacks
 * the event's entity tag, the UTC date is inside the window and the Trigger matches, the player
 * gets copies of the rewards. The grant is then counted through CountUtil, the tag is added and an
 * optional message is sent. The tag is what stops a second grant.
 */
package com.ixravia.handlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;

public final class EventUtil {
    /**
     * Event tags are "happy_ghast:" plus the event id; CountUtil names the event counter after the
     * part following the colon.
     */
    private static final String TAG_PREFIX = "happy_ghast";

    private static final int CHECK_INTERVAL_TICKS = 20;
    private static int tickCounter = 0;

    private EventUtil() {}

    public static void init() {
        TimeUtil.warmUpAsync();

        // Apply on login
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Checking on join gives a due reward at once instead of at the next 20-tick check.
            tryApplyAll(handler.player);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            if (tickCounter % CHECK_INTERVAL_TICKS != 0) return;

            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                tryApplyAll(player);
            }
        });
    }

    private static void tryApplyAll(ServerPlayer player) {
        for (TimedRewardEvent event : EVENTS) {
            event.tryApply(player);
        }
    }

    @FunctionalInterface
    public interface Trigger {
        /**
         * Called only after the tag and date checks pass, so a stateful trigger sees a player only
         * while the window is open and the reward is not yet given.
         */
        boolean matches(ServerPlayer player);

        static Trigger craftedAtLeast(Item item, int minCount) {
            Objects.requireNonNull(item, "item");
            if (minCount <= 0) throw new IllegalArgumentException("minCount must be > 0");

            return player -> {
                // This is the lifetime ITEM_CRAFTED statistic, so crafts made before the window
                // opened count too: with minCount 5, a player who has crafted 10 is rewarded at
                // the first check inside the window.
                int crafted = player.getStats().getValue(Stats.ITEM_CRAFTED.get(item));
                return crafted >= minCount;
            };
        }

        static Trigger craftedAtLeastWithChance(Item item, int minCount, double chancePerCraft) {
            Objects.requireNonNull(item, "item");
            if (minCount <= 0) throw new IllegalArgumentException("minCount must be > 0");
            if (!(chancePerCraft > 0d && chancePerCraft <= 1d)) {
                throw new IllegalArgumentException("chancePerCraft must be in (0.0, 1.0]");
            }

            Map<UUID, Integer> lastCraftedCount = new HashMap<>();
            return player -> {
                var stats = player.getStats();
                int crafted = stats.getValue(Stats.ITEM_CRAFTED.get(item));
                if (crafted < minCount) {
                    lastCraftedCount.put(player.getUUID(), crafted);
                    return false;
                }

                // Only crafts made since the last check get a roll
                Integer prevObj = lastCraftedCount.put(player.getUUID(), crafted);
                // A player first seen at or above the threshold has no stored count, so delta is 0
                // and earlier crafts never get a roll.
                int prev = prevObj == null ? crafted : prevObj;
                int delta = crafted - prev;
                if (delta <= 0) return false;

                // Each new craft gets one roll. For example, going from 5 to 8 crafted gives 3
                // rolls, and with chance 0.25 the first success returns true. The stored count is
                // already 8, so failed rolls are not repeated.
                for (int i = 0; i < delta; i++) {
                    if (player.getRandom().nextFloat() < (float) chancePerCraft) {
                        return true;
                    }
                }

                return false;
            };
        }
    }

    public static final class TimedRewardEvent {
        private final String tag;
        private final int startDay;
        private final int startMonth;
        private final int endDay;
        private final int endMonth;
        private final TimeUtil.OfflinePolicy offlinePolicy;
        private final Trigger trigger;
        private final List<ItemStack> rewards;
        private final Component message;

        public TimedRewardEvent(
                String eventId,
                int startDay, int startMonth,
                int endDay, int endMonth,
                TimeUtil.OfflinePolicy offlinePolicy,
                Trigger trigger,
                List<ItemStack> rewards,
                Component message
        ) {
            Objects.requireNonNull(eventId, "eventId");
            Objects.requireNonNull(offlinePolicy, "offlinePolicy");
            Objects.requireNonNull(trigger, "trigger");
            Objects.requireNonNull(rewards, "rewards");

            this.tag = TAG_PREFIX + ":" + eventId;

            this.startDay = startDay;
            this.startMonth = startMonth;
            this.endDay = endDay;
            this.endMonth = endMonth;
            this.offlinePolicy = offlinePolicy;
            this.trigger = trigger;
            this.rewards = rewards;
            this.message = message;
        }

        public void tryApply(ServerPlayer player) {
            // Players who were already rewarded return here, before the date check or the trigger.
            if (player.entityTags().contains(tag)) return;

            boolean inWindow = TimeUtil.isUtcDateBetween(startDay, startMonth, endDay, endMonth, offlinePolicy);
            if (!inWindow) return;

            // The trigger runs last because the crafting-chance trigger updates its stored counts
            // on every call.
            if (!trigger.matches(player)) return;

            for (ItemStack reward : rewards) {
                if (reward == null || reward.isEmpty()) continue;
                // What a full inventory cannot take is dropped at the player, so no reward is lost.
                ItemStack given = reward.copy();
                if (!player.addItem(given)) player.drop(given, false);
            }

            // Counter: +1 for the event and +1 per non-empty reward.
            CountUtil.recordEventTrigger(player, tag, rewards);

            // The tag is added after the items and the count. Entity tags are saved with the
            // player, so the event does not grant again even in a later year with the same window.
            player.addTag(tag);

            if (message != null) {
                player.sendSystemMessage(message, false);
            }
        }
    }

    // ---- Add more events here ----
    private static final List<TimedRewardEvent> EVENTS = List.of();
}
