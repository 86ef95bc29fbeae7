// Stand-in for Minecraft's ServerPlayer: written from this project's calls, not the real class.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.trading.MerchantOffers;

/** The server's player: records the messages it is sent; opens menus for real. */
public class ServerPlayer extends Player {
    private final List<Component> messages = new ArrayList<>();
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private int containerCounter;
    private Player clientTwin;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** An offline-style profile for the name (the id is derived from it). */
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        this(server, level, new GameProfile(
            java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8)), name));
    }

    public ServerLevel serverLevel() {
        return level();
    }

    /** The client-side player that mirrors this one (set by the host at join), or null. */
    public Player getClientTwin() {
        return clientTwin;
    }

    public void setClientTwin(Player clientTwin) {
        this.clientTwin = clientTwin;
    }

    // ---- messages ----

    public void sendSystemMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    /** The text of every message sent to this player, oldest first. */
    public List<String> getSentMessageTexts() {
        List<String> out = new ArrayList<>();
        for (Component m : messages) {
            out.add(m.getString());
        }
        return out;
    }

    // ---- menus ----

    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (containerMenu != inventoryMenu) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        this.containerMenu = menu;
        // The one-JVM client opens its screen over this same menu, as the open-screen packet would.
        if (clientTwin != null) {
            net.minecraft.client.gui.screens.MenuScreens.openScreen(menu.getType(), menu, clientTwin.getInventory(), provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    public void sendMerchantOffers(int containerId, MerchantOffers offers, int villagerLevel, int villagerXp,
                                   boolean showProgress, boolean canRestock) {
    }

    // ---- stats, commands ----

    @Override
    public void awardStat(Stat<?> stat, int amount) {
        stats.increment(this, stat, amount);
    }

    public ServerStatsCounter getStats() {
        return stats;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this);
    }
}
