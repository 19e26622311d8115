// Stand-in for Minecraft's InGameHud: renders the registered HUD elements in order.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;

public final class class_329 {
    public static class_2960 method_71644(class_6880<class_1291> effect) {
        // An unregistered effect throws here; Minecraft falls back to the missing sprite.
        class_2960 id = class_7923.field_41174.method_10221(effect.comp_349());
        return class_2960.method_60655(id.namespace(), "mob_effect/" + id.path());
    }

    public void render(class_332 context, class_9779 tickCounter) {
        for (HudElement element : HudElementRegistry.elements().values()) {
            element.render(context, tickCounter);
        }
    }
}
