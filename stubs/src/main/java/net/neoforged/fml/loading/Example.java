// Stand-in host's example run: written for this project's stand-in host, not a real class.
package net.neoforged.fml.loading;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.web.StandInWebServer;

/**
 * Loads the mod, starts a server with one level in a temporary folder, lets one player join,
 * ticks a few times and prints what was registered and what the player received.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        // The mod asks the time and counter services from its start on: the web stand-in answers them.
        StandInWebServer web = StandInWebServer.start().pointProjectHere();
        StandInHost host = StandInHost.get();
        if (host.mod() == null) {
            throw new IllegalStateException("The mod class " + StandInHost.MOD_CLASS + " is not on the class path");
        }
        System.out.println("Mixin agent active: " + MixinAgent.isActive());
        System.out.println("Registered by the mod (ids per registry):");
        printModEntries(host, "items", BuiltInRegistries.ITEM);
        printModEntries(host, "blocks", BuiltInRegistries.BLOCK);
        printModEntries(host, "entity types", BuiltInRegistries.ENTITY_TYPE);
        printModEntries(host, "menu types", BuiltInRegistries.MENU);
        printModEntries(host, "recipe types", BuiltInRegistries.RECIPE_TYPE);
        printModEntries(host, "recipe serializers", BuiltInRegistries.RECIPE_SERIALIZER);
        printModEntries(host, "sound events", BuiltInRegistries.SOUND_EVENT);
        printModEntries(host, "particle types", BuiltInRegistries.PARTICLE_TYPE);
        printModEntries(host, "creative tabs", BuiltInRegistries.CREATIVE_MODE_TAB);
        System.out.println("Registered through the events:");
        System.out.println("  payloads serverbound: " + NetworkRegistry.count(PacketFlow.SERVERBOUND)
                + ", clientbound: " + NetworkRegistry.count(PacketFlow.CLIENTBOUND));
        System.out.println("  entity renderers: " + host.posted(EntityRenderersEvent.RegisterRenderers.class).getRenderers().size());
        System.out.println("  model layers: " + host.posted(EntityRenderersEvent.RegisterLayerDefinitions.class).getLayerDefinitions().size());
        System.out.println("  particle providers: " + host.posted(RegisterParticleProvidersEvent.class).getProviders().size());
        System.out.println("  key mappings: " + host.posted(RegisterKeyMappingsEvent.class).getKeyMappings().size());
        System.out.println("  GUI layers: " + host.posted(RegisterGuiLayersEvent.class).getLayers().size());
        List<Identifier> modMenus = host.registeredByMod(BuiltInRegistries.MENU);
        System.out.println("  menu screens: " + MenuScreens.registered().keySet().stream()
                .filter(type -> modMenus.contains(BuiltInRegistries.MENU.getKey(type))).count());
        System.out.println("  client commands: " + host.clientCommands().getRoot().getChildren().size());

        Path saveDir = Files.createTempDirectory("happy_ghast_example");
        MinecraftServer server = host.startServer(saveDir);
        ServerPlayer player = host.join("Example");
        host.tick(ticks);
        System.out.println("Server in " + saveDir + " ticked " + ticks + " times; " + player.getName().getString() + " joined.");

        System.out.println("Inventory of " + player.getName().getString() + ":");
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                System.out.println("  slot " + slot + ": " + stack.getCount() + " x " + stack.getItem());
            }
        }
        System.out.println("Payloads received by the client:");
        for (CustomPacketPayload payload : NetworkRegistry.getReceivedByClient()) {
            System.out.println("  " + payload.type().id() + " " + payload);
        }
        openHandbook(player);
        host.leave();
        web.close();
    }

    /** The player uses the handbook it received; the client opens its home, drawn once. */
    private static void openHandbook(ServerPlayer player) {
        Identifier handbook = Identifier.fromNamespaceAndPath(StandInHost.MOD_ID, "upgrade_snowball_handbook");
        for (int slot = 0; slot < 9; slot++) {
            if (handbook.equals(BuiltInRegistries.ITEM.getKey(player.getInventory().getItem(slot).getItem()))) {
                player.getInventory().setSelectedSlot(slot);
                player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
                Minecraft minecraft = Minecraft.getInstance();
                System.out.println("Used the handbook; the client shows "
                        + (minecraft.screen == null ? "no screen" : minecraft.screen.getClass().getSimpleName()) + ", drawn text:");
                for (String text : minecraft.renderScreen().visibleTexts()) {
                    System.out.println("  " + text);
                }
                return;
            }
        }
        System.out.println("No handbook in the hotbar to open.");
    }

    private static void printModEntries(StandInHost host, String name, Registry<?> registry) {
        System.out.println("  " + name + ": " + host.registeredByMod(registry).size());
    }
}
