// Stand-in for Fabric Loader's mixin start: a Java agent that applies the mods' mixins with the real Mixin library.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Mixins are applied here by a Java agent that rewrites classes as the JVM loads them, whereas
 * Fabric Loader applies them in its own Knot class loader.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final String[] SKIPPED = {
        "java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "com/google/",
        "net/fabricmc/loader/impl/"
    };
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    public static void premain(String arguments, Instrumentation instrumentation) {
        MixinBootstrap.init();
        for (JsonObject mod : FabricLoader.modJsons()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        instrumentation.addTransformer(new MixinAgent(MixinService.enterDefaultPhase()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        if (loader == null || name == null) {
            return null;
        }
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) {
                return null;
            }
        }
        try {
            String dotted = name.replace('/', '.');
            return transformer.transformClassBytes(dotted, dotted, bytes);
        } catch (Throwable throwable) {
            // The JVM drops what transform() throws and loads the class unchanged, so it is printed here.
            throwable.printStackTrace();
            return null;
        }
    }
}
