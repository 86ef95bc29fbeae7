package net.fabricmc.fabric.api.client.command.v2;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;

/**
 * Callbacks are kept and run each time RegisterClientCommandsEvent fires. They build a dispatcher
 * of their own with FabricClientCommandSource; its literal tree is copied into NeoForge's
 * dispatcher, whose nodes hand the whole input to that dispatcher with the current client as
 * source.
 */
@FunctionalInterface
public interface ClientCommandRegistrationCallback {
    Registrar EVENT = new Registrar();

    void register(CommandDispatcher<FabricClientCommandSource> dispatcher, CommandBuildContext registryAccess);

    final class Registrar {
        private final List<ClientCommandRegistrationCallback> callbacks = new ArrayList<>();

        private Registrar() {
        }

        public void register(ClientCommandRegistrationCallback callback) {
            callbacks.add(callback);
        }
    }

    static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<FabricClientCommandSource> fabricDispatcher = new CommandDispatcher<>();
        for (ClientCommandRegistrationCallback callback : EVENT.callbacks) {
            callback.register(fabricDispatcher, event.getBuildContext());
        }
        FabricClientCommandSource source = Minecraft::getInstance;
        for (CommandNode<FabricClientCommandSource> node : fabricDispatcher.getRoot().getChildren()) {
            event.getDispatcher().register(mirror(node, fabricDispatcher, source));
        }
    }

    /**
     * The same literal tree for NeoForge's dispatcher; each node that runs something passes the
     * whole input on to the Fabric dispatcher.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> mirror(CommandNode<FabricClientCommandSource> node,
                                                                     CommandDispatcher<FabricClientCommandSource> fabricDispatcher,
                                                                     FabricClientCommandSource source) {
        LiteralArgumentBuilder<CommandSourceStack> builder = LiteralArgumentBuilder.literal(node.getName());
        if (node.getCommand() != null) {
            builder.executes(context -> fabricDispatcher.execute(context.getInput(), source));
        }
        for (CommandNode<FabricClientCommandSource> child : node.getChildren()) {
            builder.then(mirror(child, fabricDispatcher, source));
        }
        return builder;
    }
}
