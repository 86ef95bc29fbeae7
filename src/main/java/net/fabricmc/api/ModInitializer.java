package net.fabricmc.api;

/**
 * Common entry point. The @Mod class calls it once on both sides.
 */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
