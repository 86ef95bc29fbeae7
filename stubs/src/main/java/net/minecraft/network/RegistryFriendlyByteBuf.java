// Stand-in for Minecraft's RegistryFriendlyByteBuf: written from this project's calls, not the real class.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** The buffer play payloads are coded with. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
