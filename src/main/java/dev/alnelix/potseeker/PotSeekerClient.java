/*
 * Loads the saved settings first so the HUD callback registered next reads them. It then adds a
 * HUD element under the potseeker namespace that forwards each draw to
 * PotSeekerRenderer.renderHud, and finally hooks client shutdown.
 */
package dev.alnelix.potseeker;

import dev.alnelix.potseeker.config.PotSeekerConfig;
import dev.alnelix.potseeker.render.PotSeekerRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;

/**
 * Client entrypoint: config lifecycle, HUD renderer registration, and shutdown cleanup.
 */
@Environment(EnvType.CLIENT)
public final class PotSeekerClient implements ClientModInitializer {
    public static final String MOD_ID = "potseeker";

    @Override
    public void onInitializeClient() {
        PotSeekerConfig.load();
        HudElementRegistry.addLast(
                class_2960.method_60655(MOD_ID, "effect_indicators"),
                (context, tickCounter) -> PotSeekerRenderer.renderHud(context)
        );
        // As the client stops, the renderer is cleared and the in-memory settings are written back
        // to potseeker.json.
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            PotSeekerRenderer.clear();
            PotSeekerConfig.save();
        });
    }
}
