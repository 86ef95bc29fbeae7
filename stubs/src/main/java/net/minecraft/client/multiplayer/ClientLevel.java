// Stand-in for Minecraft's ClientLevel: written from this project's calls, not the real class.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The client's level. In the one-JVM stand-in it is a view of the server's level: entities and
 * block states are read from it. isClientSide is true.
 */
public class ClientLevel extends Level {
    private final ServerLevel serverLevel;

    public ClientLevel(ServerLevel serverLevel) {
        super(serverLevel.dimension(), true);
        this.serverLevel = serverLevel;
    }

    /** A client level has no server. */
    @Override
    public MinecraftServer getServer() {
        return null;
    }

    /** A snapshot of the server level's live entities; entities are not added on the client. */
    @Override
    public List<Entity> entityStore() {
        return serverLevel.getAllEntities();
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return serverLevel.getBlockState(pos);
    }
}
