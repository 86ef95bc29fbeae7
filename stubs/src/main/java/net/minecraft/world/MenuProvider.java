// Stand-in for Minecraft's MenuProvider: written from this project's calls, not the real class.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** Makes a menu for a player, with a title. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
