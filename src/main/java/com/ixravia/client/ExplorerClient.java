/*
 * Keeps the client-side set of entity ids marked as exploring. Server result payloads add or drop
 * ids, the open-screen payload shows an ExplorerScreen for one entity, and other code reads or
 * changes the set through the static methods.
 */
package com.ixravia.client;

import com.ixravia.handlers.ExplorerHandler;
import com.ixravia.screen.ExplorerScreen;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public final class ExplorerClient {
    private static final Set<Integer> EXPLORING = new HashSet<>();

    private ExplorerClient() {
    }

    public static void register() {
        // Both handlers go through execute, so the screen and the unsynchronised set are changed
        // on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(ExplorerHandler.OpenScreenPayload.ID, (payload, context) -> context.client().execute(()
                -> context.client().gui.setScreen(new ExplorerScreen(payload.entityId()))));
        ClientPlayNetworking.registerGlobalReceiver(ExplorerHandler.ResultPayload.ID, (payload, context) -> context.client().execute(() -> {
            if (payload.found()) EXPLORING.add(payload.entityId());
            else EXPLORING.remove(payload.entityId());
        }));
    }

    public static boolean isExploring(int entityId) {
        return EXPLORING.contains(entityId);
    }

    public static void setExploring(int entityId, boolean exploring) {
        if (exploring) EXPLORING.add(entityId);
        else EXPLORING.remove(entityId);
    }

    /**
     * Only clears: an active target never marks an entity as exploring.
     */
    public static void onTargetState(int entityId, boolean active) {
        if (!active) EXPLORING.remove(entityId);
    }
}
