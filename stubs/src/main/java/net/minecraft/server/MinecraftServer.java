// Stand-in for Minecraft's MinecraftServer: written from this project's calls, not the real class.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The server: one overworld, its players. tickServer() posts ServerTickEvent.Pre,
 * ticks the level (every entity), then posts ServerTickEvent.Post. Runs on the caller's thread.
 */
public class MinecraftServer {
    private final Path saveDir;
    private final ServerLevel overworld;
    private final PlayerList playerList;

    public MinecraftServer(Path saveDir) {
        this.saveDir = saveDir;
        this.overworld = new ServerLevel(this, Level.OVERWORLD);
        this.playerList = new PlayerList(this);
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : getAllLevels()) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return overworld.dimension().equals(dimension) ? overworld : null;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Path getWorldPath(LevelResource resource) {
        return saveDir.resolve(resource.id()).normalize();
    }

    /** Server tasks run at once in this one-thread stand-in. */
    public void execute(Runnable task) {
        task.run();
    }
}
