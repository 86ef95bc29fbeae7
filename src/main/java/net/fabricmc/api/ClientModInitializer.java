package net.fabricmc.api;

/**
 * Client entry point. The @Mod class calls it once, on the client only.
 */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
