package com.ixravia.screen;

import net.minecraft.client.gui.screens.Screen;

/**
 * Event settings page, opened from the event page's "Settings" button. It tells where the event
 * settings live (the per-player event/easter_event and event/particles entries the server reads);
 * Done goes back to the page that opened it.
 */
public class SettingsScreen extends FirstJoinScreen {
    public SettingsScreen(Screen parent) {
        super(parent, "screen.happy_ghast.event_settings", 130);
    }
}
