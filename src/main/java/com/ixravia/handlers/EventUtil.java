package com.ixravia.handlers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3468;

public final class EventUtil {
    private static final String TAG_PREFIX = "happy_ghast";

    private static final int CHECK_INTERVAL_TICKS = 20;
    private static int tickCounter = 0;

    private EventUtil() {}

    public static void init() {
        TimeUtil.warmUpAsync();

        // Apply on login
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Applying at join means a qualifying player doesn't wait for the next 20-tick check.
            tryApplyAll(handler.field_14140);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            // 20 ticks is once per second at the normal tick rate.
            if (tickCounter % CHECK_INTERVAL_TICKS != 0) return;

            for (class_3222 player : server.method_3760().method_14571()) {
                tryApplyAll(player);
            }
        });
    }

    private static void tryApplyAll(class_3222 player) {
        for (TimedRewardEvent event : EVENTS) {
            event.tryApply(player);
        }
    }

    @FunctionalInterface
    public interface Trigger {
        boolean matches(class_3222 player);

        static Trigger craftedAtLeast(class_1792 item, int minCount) {
            Objects.requireNonNull(item, "item");
            if (minCount <= 0) throw new IllegalArgumentException("minCount must be > 0");

            return player -> {
                // Stateless: compares the current stat value with minCount on every check.
                int crafted = player.method_14248().method_15025(class_3468.field_15370.method_14956(item));
                return crafted >= minCount;
            };
        }

        static Trigger craftedAtLeastWithChance(class_1792 item, int minCount, double chancePerCraft) {
            Objects.requireNonNull(item, "item");
            if (minCount <= 0) throw new IllegalArgumentException("minCount must be > 0");
            if (!(chancePerCraft > 0d && chancePerCraft <= 1d)) {
                throw new IllegalArgumentException("chancePerCraft must be in (0.0, 1.0]");
            }

            Map<UUID, Integer> lastCraftedCount = new HashMap<>();
            return player -> {
                var stats = player.method_14248();
                int crafted = stats.method_15025(class_3468.field_15370.method_14956(item));
                if (crafted < minCount) {
                    // Counts below minCount are still recorded, so crafts that cross the threshold
                    // get rolled. With minCount 5, going from 4 to 6 gives two rolls.
                    lastCraftedCount.put(player.method_5667(), crafted);
                    return false;
                }

                // Only crafts made since the last check get a roll
                Integer prevObj = lastCraftedCount.put(player.method_5667(), crafted);
                // A player seen for the first time gets delta 0, so crafts made before the first
                // check never roll.
                int prev = prevObj == null ? crafted : prevObj;
                int delta = crafted - prev;
                if (delta <= 0) return false;

                // One independent roll per new craft, and the first success ends the loop.
                for (int i = 0; i < delta; i++) {
                    if (player.method_59922().method_43057() < (float) chancePerCraft) {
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
        private final List<class_1799> rewards;
        private final class_2561 message;

        public TimedRewardEvent(
                String eventId,
                int startDay, int startMonth,
                int endDay, int endMonth,
                TimeUtil.OfflinePolicy offlinePolicy,
                Trigger trigger,
                List<class_1799> rewards,
                class_2561 message
        ) {
            Objects.requireNonNull(eventId, "eventId");
            Objects.requireNonNull(offlinePolicy, "offlinePolicy");
            Objects.requireNonNull(trigger, "trigger");
            Objects.requireNonNull(rewards, "rewards");

            // CountUtil keeps only the part after the first colon, so the counter name comes from
            // eventId alone.
            this.tag = TAG_PREFIX + ":" + eventId;

            this.startDay = startDay;
            this.startMonth = startMonth;
            this.endDay = endDay;
            this.endMonth = endMonth;
            this.offlinePolicy = offlinePolicy;
            this.trigger = trigger;
            // The list is stored as passed, not copied.
            this.rewards = rewards;
            // message may be null, which skips the chat line.
            this.message = message;
        }

        public void tryApply(class_3222 player) {
            // One-shot guard: this looks for the same tag that is added after rewards are given,
            // and nothing here removes it.
            if (player.method_5752().contains(tag)) return;

            // The trigger runs only inside the window, so a stateful trigger's memory is not
            // updated outside it.
            boolean inWindow = TimeUtil.isUtcDateBetween(startDay, startMonth, endDay, endMonth, offlinePolicy);
            if (!inWindow) return;

            if (!trigger.matches(player)) return;

            for (class_1799 reward : rewards) {
                if (reward == null || reward.method_7960()) continue;
                player.method_7270(reward.method_7972());
            }

            // Counter: +1 for the event and +1 per non-empty reward.
            CountUtil.recordEventTrigger(player, tag, rewards);

            player.method_5780(tag);

            if (message != null) {
                player.method_7353(message, false);
            }
        }
    }

    // ---- Add more events here ----
    private static final List<TimedRewardEvent> EVENTS = List.of();
}
