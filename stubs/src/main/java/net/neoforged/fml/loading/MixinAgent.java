// Stand-in for NeoForge's mixin loading: written for this project's stand-in host, not the real class.
package net.neoforged.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Java agent that applies the mod's mixins to classes as they load. The agent argument names the
 * mixin configurations (comma separated); by default happy_ghast.mixins.json.
 */
public final class MixinAgent {
    public static final String DEFAULT_CONFIG = "happy_ghast.mixins.json";

    private static volatile boolean active;

    private MixinAgent() {
    }

    /** True once the agent has set up the transformer in this JVM. */
    public static boolean isActive() {
        return active;
    }

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        String configs = args == null || args.isBlank() ? DEFAULT_CONFIG : args;
        for (String config : configs.split(",")) {
            String name = config.trim();
            if (ClassLoader.getSystemClassLoader().getResource(name) == null) {
                System.err.println("[MixinAgent] mixin config not found on the class path: " + name);
                continue;
            }
            Mixins.addConfiguration(name);
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = ((StandInMixinService) MixinService.getService()).createTransformer();
        instrumentation.addTransformer(new Transformer(transformer));
        active = true;
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer transformer;

        private Transformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (className == null || redefined != null || skipped(className)) {
                return null;
            }
            try {
                String name = className.replace('/', '.');
                byte[] result = transformer.transformClassBytes(name, name, bytes);
                return result == bytes ? null : result;
            } catch (Throwable t) {
                // The JVM drops exceptions thrown here without a word, so report them.
                System.err.println("[MixinAgent] failed to transform " + className + ": " + t);
                t.printStackTrace();
                return null;
            }
        }

        private static boolean skipped(String className) {
            return className.startsWith("java/") || className.startsWith("javax/") || className.startsWith("jdk/")
                    || className.startsWith("sun/") || className.startsWith("com/sun/")
                    || className.startsWith("org/spongepowered/") || className.startsWith("org/objectweb/asm/");
        }
    }
}
