// Stand-in for NeoForge's mixin platform agent: written for this project's stand-in host, not the real class.
package net.neoforged.fml.loading;

import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

/**
 * Tells Mixin the side: the stand-in JVM is a client with an integrated server, so the
 * configurations' "client" mixins apply too.
 */
public class StandInMixinPlatformAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    public StandInMixinPlatformAgent() {
    }

    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return "CLIENT";
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return List.of();
    }
}
