// Stand-in for Minecraft's LivingEntity: its status effects and the tracked potion swirl particles.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private static final class_2940<List<class_2394>> field_49792 = new class_2940<>();
    private final Map<class_6880<class_1291>, class_1293> effects = new LinkedHashMap<>();

    protected class_1309(float height) {
        super(height);
    }

    public Collection<class_1293> method_6026() {
        return effects.values();
    }

    /**
     * Adding an effect that is already present replaces the old instance here, whereas Minecraft
     * merges the two and keeps the stronger or longer one.
     */
    public void addStatusEffect(class_1293 effect) {
        effects.put(effect.method_5579(), effect);
    }

    public void removeStatusEffect(class_6880<class_1291> effect) {
        effects.remove(effect);
    }

    public void setPotionSwirls(List<class_2394> particles) {
        method_5841().set(field_49792, particles);
    }
}
