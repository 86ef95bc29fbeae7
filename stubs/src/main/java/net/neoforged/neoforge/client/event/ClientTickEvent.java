// Stand-in for NeoForge's ClientTickEvent: written from this project's calls, not the real class.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

/** Posted by Minecraft.tick before (Pre) and after (Post) the client tick. */
public abstract class ClientTickEvent extends Event {
    protected ClientTickEvent() {
    }

    public static class Pre extends ClientTickEvent {
        public Pre() {
        }
    }

    public static class Post extends ClientTickEvent {
        public Post() {
        }
    }
}
