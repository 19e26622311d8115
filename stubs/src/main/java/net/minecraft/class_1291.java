// Stand-in for Minecraft's StatusEffect: a colour, and the swirl particle it makes.
package net.minecraft;

public final class class_1291 {
    private static final class_2396<class_9381> ENTITY_EFFECT = new class_2396<>();
    private final int color;

    public class_1291(int color) {
        this.color = color;
    }

    public class_2394 method_58146(class_1293 effect) {
        return new class_9381(ENTITY_EFFECT, color);
    }
}
