package com.ixravia.items;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The handbook. Using it makes the server tell the user's client to open the handbook home.
 */
public final class HandbookItem extends Item {
    public HandbookItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The server decides; the client side just returns SUCCESS. The book is not used up.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            ServerPlayNetworking.send(serverPlayer, new S2COpenHandbookPayload());
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Tells the client to open the handbook home. It carries no data.
     */
    public record S2COpenHandbookPayload() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<S2COpenHandbookPayload> ID =
                new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("happy_ghast", "open_handbook"));
        public static final StreamCodec<RegistryFriendlyByteBuf, S2COpenHandbookPayload> CODEC = StreamCodec.of(
                (buf, value) -> {
                },
                buf -> new S2COpenHandbookPayload());

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
