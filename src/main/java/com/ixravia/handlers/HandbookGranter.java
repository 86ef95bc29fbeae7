/*
 * On every player join, the handbook item is given once per player, and a per-player "received"
 * value is stored through FileUtil. The join listener checks the stored flag, builds the stack,
 * and puts it into the inventory or drops it. It writes the flag only after the item has been
 * handed over, and not when the stack is empty. init is guarded so repeated calls register a
 * single listener.
 */
package com.ixravia.handlers;

import com.ixravia.items.ModItems;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gibt dem Spieler beim ersten Welt-Beitritt ein Handbuch.
 */
public final class HandbookGranter {

    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-FirstJoinReward");
    /**
     * compareAndSet lets only the first init call register the join listener, even if several
     * threads call it.
     */
    private static final AtomicBoolean INIT_DONE = new AtomicBoolean(false);
    private static final String FILE_CATEGORY = "first_join_reward";
    private static final String FILE_KEY = "received";

    private HandbookGranter() {
    }

    public static void init() {
        if (!INIT_DONE.compareAndSet(false, true)) {
            return;
        }

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            tryGiveFirstJoinReward(handler.player);
        });
    }

    private static void tryGiveFirstJoinReward(ServerPlayer player) {
        if (player == null) {
            return;
        }

        if (hasAlreadyReceivedReward(player)) {
            return;
        }

        ItemStack reward = createRewardStack();
        // An empty stack returns before the flag is written, so the player is tried again on the
        // next join.
        if (reward.isEmpty()) {
            LOG.warn("FirstJoinRewardHandler: Reward stack is empty for player {}", player.getName().getString());
            return;
        }

        giveReward(player, reward.copy());
        // The flag is written after giving, so a join that never reaches this point leaves the
        // player eligible.
        markRewardAsReceived(player);
    }

    private static boolean hasAlreadyReceivedReward(ServerPlayer player) {
        Optional<String> stored = FileUtil.get(player, FILE_CATEGORY, FILE_KEY);
        if (stored.isEmpty()) {
            return false;
        }

        String value = stored.orElse("").trim().toLowerCase();
        // After trimming and lowercasing, only "yes", "true", "1" or "ja" count as received; any
        // other stored text, such as "no", grants the reward again.
        return value.equals("yes") || value.equals("true") || value.equals("1") || value.equals("ja");
    }

    private static void markRewardAsReceived(ServerPlayer player) {
        FileUtil.put(player, FILE_CATEGORY, FILE_KEY, "yes");
    }

    private static void giveReward(ServerPlayer player, ItemStack stack) {
        // When the inventory cannot take the stack, it is dropped at the player instead.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }

        // Pushes the changed inventory menu contents to the client.
        player.inventoryMenu.broadcastChanges();
    }

    private static ItemStack createRewardStack() {
        return new ItemStack(ModItems.UPGRADE_SNOWBALL_HANDBOOK);
    }
}
