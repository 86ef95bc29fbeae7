/*
 * Maps a Fabric-style play-join callback onto NeoForge's PlayerLoggedInEvent. Each register call
 * adds a listener that wraps the server player in a PlayHandler and passes the player's server to
 * the handler.
 */
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class ServerPlayConnectionEvents {
    public static final Join JOIN = new Join();

    private ServerPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface JoinHandler {
        void onPlayReady(PlayHandler handler, Object sender, MinecraftServer server);
    }

    /**
     * Exposes only the joining player.
     */
    public static final class PlayHandler {
        public final ServerPlayer player;

        public PlayHandler(ServerPlayer player) {
            this.player = player;
        }
    }

    public static final class Join {
        public void register(JoinHandler handler) {
            NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
                Player entity = event.getEntity();
                if (entity instanceof ServerPlayer player) {
                    // The sender argument is always null, so handlers must not depend on it. The
                    // server comes from the player's level.
                    handler.onPlayReady(new PlayHandler(player), null, player.level().getServer());
                }
            });
        }
    }
}
