// Stand-in for Minecraft's TintedParticleEffect: the potion swirl particle in an RGB colour.
package net.minecraft;

public final class class_9381 implements class_2394 {
    private final class_2396<class_9381> type;
    private final int color;

    public class_9381(class_2396<class_9381> type, int color) {
        this.type = type;
        this.color = color;
    }

    @Override
    public class_2396<class_9381> method_10295() {
        return type;
    }

    public float method_58259() {
        return (color >> 16 & 0xFF) / 255.0F;
    }

    public float method_58263() {
        return (color >> 8 & 0xFF) / 255.0F;
    }

    public float method_58264() {
        return (color & 0xFF) / 255.0F;
    }
}
