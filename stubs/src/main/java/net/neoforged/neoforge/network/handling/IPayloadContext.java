// Stand-in for NeoForge's IPayloadContext: written from this project's calls, not the real class.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.world.entity.player.Player;

/** Where a payload arrived: the receiving side's player, and the direction it travelled. */
public interface IPayloadContext {
    /** Runs the task on the game thread; in the one-JVM stand-in that is at once. */
    CompletableFuture<Void> enqueueWork(Runnable task);

    /** The server's player for serverbound payloads, the local player for clientbound ones. */
    Player player();

    PacketFlow flow();
}
