// Stand-in for Fabric API's HudElementRegistry: elements by id, in the order they are drawn.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;

public final class HudElementRegistry {
    private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

    public static void addLast(class_2960 id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    /**
     * Fabric API has no such accessor.
     */
    public static Map<class_2960, HudElement> elements() {
        return Collections.unmodifiableMap(ELEMENTS);
    }
}
