package com.ixravia.screen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Client side of ServerSenderHandbook: stores the trophy tag list the server sends, which the
 * handbook's trophy page reads through {@link ServerSenderHandbook#clientTags()}.
 */
public final class ClientReceiverHandbook implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                ServerSenderHandbook.S2CHandbookTagsPayload.ID,
                (ServerSenderHandbook.S2CHandbookTagsPayload payload, ClientPlayNetworking.Context ctx) ->
                        ServerSenderHandbook.setClientTags(payload.tags())
        );
    }
}
