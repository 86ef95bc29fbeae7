// Stand-in for Minecraft's Instruments: written from this project's calls, not the real class.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The eight goat horn instruments; loading this class fills the instrument registry. */
public class Instruments {
    public static final ResourceKey<Instrument> PONDER_GOAT_HORN = key("ponder_goat_horn");
    public static final ResourceKey<Instrument> SING_GOAT_HORN = key("sing_goat_horn");
    public static final ResourceKey<Instrument> SEEK_GOAT_HORN = key("seek_goat_horn");
    public static final ResourceKey<Instrument> FEEL_GOAT_HORN = key("feel_goat_horn");
    public static final ResourceKey<Instrument> ADMIRE_GOAT_HORN = key("admire_goat_horn");
    public static final ResourceKey<Instrument> CALL_GOAT_HORN = key("call_goat_horn");
    public static final ResourceKey<Instrument> YEARN_GOAT_HORN = key("yearn_goat_horn");
    public static final ResourceKey<Instrument> DREAM_GOAT_HORN = key("dream_goat_horn");

    static {
        List<ResourceKey<Instrument>> keys = List.of(PONDER_GOAT_HORN, SING_GOAT_HORN, SEEK_GOAT_HORN, FEEL_GOAT_HORN,
                ADMIRE_GOAT_HORN, CALL_GOAT_HORN, YEARN_GOAT_HORN, DREAM_GOAT_HORN);
        Registry<Instrument> registry = RegistryAccess.BUILT_IN.lookupOrThrow(Registries.INSTRUMENT);
        for (ResourceKey<Instrument> key : keys) {
            // Each horn gets only its 7-second use duration. Minecraft's instruments also carry a
            // sound event, a range and a description.
            Registry.register(registry, key, new Instrument(7.0F));
        }
    }

    private static ResourceKey<Instrument> key(String name) {
        return ResourceKey.create(Registries.INSTRUMENT, Identifier.withDefaultNamespace(name));
    }

    /** Loads this class (and so registers the instruments). */
    public static void bootstrap() {
    }
}
