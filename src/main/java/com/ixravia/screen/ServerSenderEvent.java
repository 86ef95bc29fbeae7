/*
 * Keeps each player's bell flower score and reward claims in FileUtil entries and exchanges them
 * with the client over four custom payloads. Outside callers use addToEventCounter to store a new
 * total and sendBellFlowerAnimation to tell one client to count from the old total to the new one.
 * The event page sends an empty request and receives the score and the claimed keys. A claim
 * request is checked against the reward table, the stored claims and the score before the item is
 * given, and every claim request is answered with fresh claim data.
 */
package com.ixravia.screen;

import com.ixravia.handlers.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server side of the bell flower event: each player's event score (bell flowers handed in), kept
 * with FileUtil so it survives restarts, the rewards that score unlocks, and the payloads between
 * the bell flower item, its HUD animation and the event page.
 */
public final class ServerSenderEvent {
    private ServerSenderEvent() {}

    private static final Logger LOG = LoggerFactory.getLogger("HappyGhast-ServerSenderEvent");
    private static final String MOD_ID = "happy_ghast";

    /**
     * The score is one entry in the "event" category. Each claim is a separate entry in
     * "event_claims", keyed by reward key, so checking a claim only tests whether the entry
     * exists.
     */
    private static final String CATEGORY = "event";
    private static final String SCORE_KEY = "bell_flower_score";
    private static final String CLAIMS_CATEGORY = "event_claims";

    /** The rewards by key. */
    private static final Map<String, RewardDefinition> REWARDS = Map.of(
            "reward_1", new RewardDefinition(5L, "minecraft:snowball"),
            "reward_2", new RewardDefinition(15L, "happy_ghast:diamond_happy_ghast_speed_upgrade"),
            "reward_3", new RewardDefinition(30L, "happy_ghast:totem_happy_ghast_upgrade"),
            "reward_4", new RewardDefinition(60L, "happy_ghast:legendary_totem_happy_ghast_upgrade"),
            "reward_5", new RewardDefinition(100L, "happy_ghast:bell_flower")
    );
    /** The reward keys in ascending threshold order, as the event page lists them. */
    private static final List<String> REWARD_KEYS = List.of("reward_1", "reward_2", "reward_3", "reward_4", "reward_5");

    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);

    /** Registers the payload codecs and the two server receivers. Call once during mod init. */
    public static void register() {
        // compareAndSet flips the flag only for the first caller, so the payload types and
        // receivers are registered once even if register is called again.
        if (!REGISTERED.compareAndSet(false, true)) return;

        // Clientbound types are registered so ServerPlayNetworking.send can encode them, and
        // serverbound types so the receivers below can decode incoming packets.
        PayloadTypeRegistry.clientboundPlay().register(S2CBellFlowerUsePayload.ID, S2CBellFlowerUsePayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(S2CEventClaimDataPayload.ID, S2CEventClaimDataPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(C2SRequestEventClaimDataPayload.ID, C2SRequestEventClaimDataPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(C2SClaimEventRewardPayload.ID, C2SClaimEventRewardPayload.CODEC);

        ServerPlayNetworking.registerGlobalReceiver(C2SRequestEventClaimDataPayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player == null) return;
            // server().execute runs the reply as a task on the server, where the score and claim
            // entries are read.
            context.server().execute(() -> sendClaimData(player));
        });

        ServerPlayNetworking.registerGlobalReceiver(C2SClaimEventRewardPayload.ID, (payload, context) -> {
            ServerPlayer player = context.player();
            if (player == null) return;
            // The claim and the reply run in one task, in this order, so the reply already
            // includes a claim made just now. A refused claim still gets a reply with unchanged
            // data.
            context.server().execute(() -> {
                claimReward(player, payload.rewardKey(), payload.itemIdString());
                sendClaimData(player);
            });
        });
    }

    public static long getCurrentScore(ServerPlayer player) {
        // A missing entry reads as 0, and so does a stored value that is not a whole number.
        return FileUtil.get(player, CATEGORY, SCORE_KEY).map(ServerSenderEvent::parseLong).orElse(0L);
    }

    /** Adds amount to the player's score and returns the new total. */
    public static long addToEventCounter(ServerPlayer player, int amount) {
        // Negative amounts count as 0. With a score of 12, adding -3 keeps 12, and adding 4 stores
        // and returns 16. The total is written back as decimal text.
        long total = getCurrentScore(player) + Math.max(0, amount);
        FileUtil.put(player, CATEGORY, SCORE_KEY, Long.toString(total));
        return total;
    }

    /**
     * Sends one payload to this player only; the stored score is not touched here.
     */
    public static void sendBellFlowerAnimation(ServerPlayer player, long oldCount, long newCount, int consumedAmount) {
        ServerPlayNetworking.send(player, new S2CBellFlowerUsePayload(oldCount, newCount, consumedAmount));
    }

    /** The reward for reward_1 … reward_5, null for any other key. */
    public static RewardDefinition getRewardDefinition(String rewardKey) {
        // The null check comes first because a map built by Map.of throws on a null key lookup.
        return rewardKey == null ? null : REWARDS.get(rewardKey);
    }

    private static List<String> getClaimedRewardKeys(ServerPlayer player) {
        List<String> claimed = new ArrayList<>();
        // Walks REWARD_KEYS rather than REWARDS, so the list comes in threshold order, which
        // Map.of iteration does not fix. Only the five known keys are reported, and only the
        // presence of an entry counts, not its value.
        for (String key : REWARD_KEYS) {
            if (FileUtil.get(player, CLAIMS_CATEGORY, key).isPresent()) claimed.add(key);
        }
        return claimed;
    }

    private static void sendClaimData(ServerPlayer player) {
        ServerPlayNetworking.send(player, new S2CEventClaimDataPayload(getCurrentScore(player), getClaimedRewardKeys(player)));
    }

    /**
     * Gives the reward once, when the key is known, the item id matches its definition and the
     * score reaches its threshold. Returns whether the item was given.
     */
    private static boolean claimReward(ServerPlayer player, String rewardKey, String itemIdString) {
        RewardDefinition def = getRewardDefinition(rewardKey);
        // The client sends both the key and the item id. The id must equal the definition's string
        // exactly, for example reward_1 with "minecraft:snowball".
        if (def == null || !def.itemIdString().equals(itemIdString)) return false;
        if (FileUtil.get(player, CLAIMS_CATEGORY, rewardKey).isPresent()) return false;
        // With a score of 14, reward_2 (which needs 15) is refused; at 15 it passes.
        if (getCurrentScore(player) < def.requiredScore()) return false;

        Identifier id = Identifier.tryParse(def.itemIdString());
        Item item = id == null ? null : BuiltInRegistries.ITEM.getValue(id);
        // A null id or item ends the claim with a warning and nothing stored.
        if (item == null) {
            LOG.warn("[ServerSenderEvent] Unknown reward item {}", def.itemIdString());
            return false;
        }

        // The claim is stored before the stack is handed over, so a repeat request for the same
        // key finds the entry and is refused at the claim check above.
        FileUtil.put(player, CLAIMS_CATEGORY, rewardKey, "true");
        ItemStack stack = new ItemStack(item);
        // Whatever the inventory cannot hold is dropped at the player's position.
        if (!player.getInventory().add(stack)) {
            player.drop(stack, false);
        }
        return true;
    }

    private static long parseLong(String s) {
        try {
            // Surrounding whitespace is trimmed first; text that still does not parse as a long
            // gives 0.
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * requiredScore is the minimum score needed to claim. itemIdString is both the value the
     * client must send and the item that is given.
     */
    public record RewardDefinition(long requiredScore, String itemIdString) {}

    /** Server → client: a bell flower stack was handed in; the HUD counts from oldCount to newCount. */
    public record S2CBellFlowerUsePayload(long oldCount, long newCount, int consumedAmount) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<S2CBellFlowerUsePayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "bell_flower_use"));

        public static final StreamCodec<RegistryFriendlyByteBuf, S2CBellFlowerUsePayload> CODEC =
                StreamCodec.of(
                        (buf, p) -> {
                            // The fields are written as long, long, int, and the decoder reads
                            // them back in the same order.
                            buf.writeLong(p.oldCount);
                            buf.writeLong(p.newCount);
                            buf.writeInt(p.consumedAmount);
                        },
                        buf -> new S2CBellFlowerUsePayload(buf.readLong(), buf.readLong(), buf.readInt())
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /** Client → server: send me my score and claimed rewards. */
    public record C2SRequestEventClaimDataPayload() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<C2SRequestEventClaimDataPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "request_event_claim_data"));

        /**
         * The payload has no fields, so nothing is written and each decode yields a new empty
         * payload.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, C2SRequestEventClaimDataPayload> CODEC =
                StreamCodec.of(
                        (buf, p) -> {
                        },
                        buf -> new C2SRequestEventClaimDataPayload()
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /** Client → server: claim this reward. */
    public record C2SClaimEventRewardPayload(String rewardKey, String itemIdString) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<C2SClaimEventRewardPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "claim_event_reward"));

        public static final StreamCodec<RegistryFriendlyByteBuf, C2SClaimEventRewardPayload> CODEC =
                StreamCodec.of(
                        (buf, p) -> {
                            // The key is limited to 64 characters and the item id to 256. readUtf
                            // with the same limits rejects longer strings arriving from the
                            // client.
                            buf.writeUtf(p.rewardKey, 64);
                            buf.writeUtf(p.itemIdString, 256);
                        },
                        buf -> new C2SClaimEventRewardPayload(buf.readUtf(64), buf.readUtf(256))
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /** Server → client: the player's score and the reward keys already claimed. */
    public record S2CEventClaimDataPayload(long currentScore, List<String> claimedRewardKeys) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<S2CEventClaimDataPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath(MOD_ID, "event_claim_data"));

        public static final StreamCodec<RegistryFriendlyByteBuf, S2CEventClaimDataPayload> CODEC =
                StreamCodec.of(
                        (buf, p) -> {
                            buf.writeLong(p.currentScore);
                            // The count is written before the keys so the decoder knows how many
                            // strings follow.
                            buf.writeInt(p.claimedRewardKeys.size());
                            for (String key : p.claimedRewardKeys) buf.writeUtf(key, 64);
                        },
                        buf -> {
                            long score = buf.readLong();
                            int n = buf.readInt();
                            List<String> keys = new ArrayList<>(n);
                            // Reads exactly n keys, each within the 64-character limit the encoder
                            // used.
                            for (int i = 0; i < n; i++) keys.add(buf.readUtf(64));
                            return new S2CEventClaimDataPayload(score, keys);
                        }
                );

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
