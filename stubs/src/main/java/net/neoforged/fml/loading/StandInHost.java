// Stand-in for NeoForge's loader and integrated server start: written for this project's stand-in host, not the real class.
package net.neoforged.fml.loading;

import java.lang.reflect.Constructor;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.HappyGhastRenderer;
import net.minecraft.client.renderer.state.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Plays the host's part in one JVM: loads the mod once (client side, with an integrated server),
 * posts the registration events, starts a server, lets a player join on both sides and ticks.
 * {@link #get()} gives the one instance; tests and the example share it.
 */
public final class StandInHost {
    public static final String MOD_ID = "happy_ghast";
    public static final String MOD_CLASS = "com.ixravia.HappyGhastMod";

    private static StandInHost instance;
    private static Throwable loadFailure;

    private final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private final Map<Class<?>, Event> posted = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private final Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers = new LinkedHashMap<>();
    private final Map<Registry<?>, Integer> gameEntries = new HashMap<>();
    private EntityRendererProvider.Context rendererContext;
    private Object mod;
    private MinecraftServer server;
    private ServerPlayer player;

    private StandInHost() {
    }

    /** The host of this JVM; the first call loads the mod and posts the registration events. */
    public static synchronized StandInHost get() {
        if (loadFailure != null) {
            throw new IllegalStateException("The host failed to load the mod earlier in this JVM", loadFailure);
        }
        if (instance == null) {
            StandInHost host = new StandInHost();
            try {
                host.load();
            } catch (RuntimeException | Error e) {
                // The mod is loaded once per JVM; a failed load is not retried.
                loadFailure = e;
                throw e;
            }
            instance = host;
        }
        return instance;
    }

    private void load() {
        // The game fills its own registries and freezes them before any mod is constructed; NeoForge
        // opens them only while RegisterEvent is posted, once per registry.
        BuiltInRegistries.bootStrap();
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            gameEntries.put(registry, registry.keySet().size());
        }
        mod = construct(MOD_CLASS);
        BuiltInRegistries.setFrozen(false);
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            modBus.post(new RegisterEvent());
        }
        BuiltInRegistries.setFrozen(true);
        postModBus(new RegisterPayloadHandlersEvent());
        postModBus(new EntityRenderersEvent.RegisterLayerDefinitions());
        postModBus(new EntityRenderersEvent.RegisterRenderers());
        buildRenderers();
        postModBus(new RegisterParticleProvidersEvent());
        postModBus(new RegisterKeyMappingsEvent());
        postModBus(new RegisterGuiLayersEvent());
        postModBus(new RegisterMenuScreensEvent());
        RegisterClientCommandsEvent commands = new RegisterClientCommandsEvent(clientCommands, CommandBuildContext.EMPTY);
        NeoForge.EVENT_BUS.post(commands);
        posted.put(RegisterClientCommandsEvent.class, commands);
    }

    /** The mod's start class, constructed with (IEventBus modBus, Dist dist); null when it is not on the class path. */
    private Object construct(String className) {
        Class<?> type;
        try {
            type = Class.forName(className);
        } catch (ClassNotFoundException e) {
            System.err.println("[StandInHost] no mod class " + className + " on the class path; running without the mod");
            return null;
        }
        try {
            Constructor<?> constructor = type.getConstructor(IEventBus.class, Dist.class);
            return constructor.newInstance(modBus, Dist.CLIENT);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + className, e.getCause() != null ? e.getCause() : e);
        }
    }

    /**
     * Builds every registered renderer (and the game's own happy ghast renderer) with the
     * registered model layers, then posts AddLayers with them.
     */
    private void buildRenderers() {
        EntityModelSet modelSet = new EntityModelSet(posted(EntityRenderersEvent.RegisterLayerDefinitions.class).getLayerDefinitions());
        rendererContext = new EntityRendererProvider.Context(modelSet);
        entityRenderers.put(EntityTypes.HAPPY_GHAST, new HappyGhastRenderer(rendererContext));
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> entry
                : posted(EntityRenderersEvent.RegisterRenderers.class).getRenderers().entrySet()) {
            entityRenderers.put(entry.getKey(), entry.getValue().create(rendererContext));
        }
        postModBus(new EntityRenderersEvent.AddLayers(entityRenderers, rendererContext));
    }

    /** The built renderers by entity type (with the layers added at load). */
    public Map<EntityType<?>, EntityRenderer<?, ?>> entityRenderers() {
        return Collections.unmodifiableMap(entityRenderers);
    }

    private void postModBus(Event event) {
        modBus.post(event);
        posted.put(event.getClass(), event);
    }

    /** The ids added to a game registry while RegisterEvent was posted (after the game's own, in order). */
    public List<Identifier> registeredByMod(Registry<?> registry) {
        return registry.keySet().stream().skip(gameEntries.getOrDefault(registry, 0)).toList();
    }

    /** The constructed mod object, or null when the mod class was not found. */
    public Object mod() {
        return mod;
    }

    /** A registration event as posted at load (after the mod's listeners ran), or null. */
    @SuppressWarnings("unchecked")
    public <E extends Event> E posted(Class<E> type) {
        return (E) posted.get(type);
    }

    public CommandDispatcher<CommandSourceStack> clientCommands() {
        return clientCommands;
    }

    /** Runs a client command as typed in chat (with or without the slash). */
    public int runClientCommand(String input) throws CommandSyntaxException {
        return clientCommands.execute(input, new CommandSourceStack());
    }

    /** Starts a server with one level saved in saveDir; a player that had joined an earlier server leaves. */
    public MinecraftServer startServer(Path saveDir) {
        leave();
        server = new MinecraftServer(saveDir);
        return server;
    }

    /**
     * A player joins the server's overworld and the client in this JVM: the client's level,
     * player and connection are set before the server places the player, so payloads sent at
     * login reach the client.
     */
    public ServerPlayer join(String name) {
        if (server == null) {
            throw new IllegalStateException("Start a server first");
        }
        leave();
        ServerLevel level = server.overworld();
        ServerPlayer joining = new ServerPlayer(server, level, name);
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel clientLevel = new ClientLevel(level);
        minecraft.level = clientLevel;
        minecraft.player = new LocalPlayer(minecraft, clientLevel, joining);
        minecraft.setConnection(new ClientPacketListener(new Connection(joining)));
        NetworkRegistry.setClientPlayer(joining);
        player = joining;
        server.getPlayerList().placeNewPlayer(joining);
        return joining;
    }

    /** The player leaves the server and the client forgets its player, level and connection. */
    public void leave() {
        if (player == null) {
            return;
        }
        if (server != null) {
            server.getPlayerList().remove(player);
        }
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(null);
        minecraft.setConnection(null);
        minecraft.player = null;
        minecraft.level = null;
        NetworkRegistry.setClientPlayer(null);
        player = null;
    }

    /**
     * One level frame: posts RenderLevelStageEvent.AfterEntities with the camera at the client
     * player's eyes (or the origin) and returns what the handlers submitted.
     */
    public SubmitNodeCollector.Recorder renderLevel() {
        Minecraft minecraft = Minecraft.getInstance();
        LevelRenderState state = new LevelRenderState();
        if (minecraft.player != null) {
            state.cameraRenderState.pos = minecraft.player.getEyePosition(1.0F);
        }
        SubmitNodeCollector.Recorder recorder = new SubmitNodeCollector.Recorder();
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent.AfterEntities(state, new PoseStack(), recorder));
        return recorder;
    }

    public void tickServer() {
        server.tickServer();
    }

    public void tickClient() {
        Minecraft.getInstance().tick();
    }

    /** One game tick: the server, then the client. */
    public void tick() {
        if (server != null) {
            tickServer();
        }
        tickClient();
    }

    public void tick(int times) {
        for (int i = 0; i < times; i++) {
            tick();
        }
    }
}
