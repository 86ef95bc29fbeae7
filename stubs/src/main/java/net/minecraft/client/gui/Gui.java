// Stand-in for Minecraft's Gui: written from this project's calls, not the real class.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * The in-game overlay; the project opens screens through it (HUD layers are the ones posted with
 * RegisterGuiLayersEvent).
 */
public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setScreen(Screen screen) {
        minecraft.setScreen(screen);
    }
}
