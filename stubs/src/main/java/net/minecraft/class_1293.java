// Stand-in for Minecraft's StatusEffectInstance; only the effect type is read back.
package net.minecraft;

public final class class_1293 {
    private final class_6880<class_1291> type;

    public class_1293(class_6880<class_1291> type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
        this.type = type;
    }

    public class_6880<class_1291> method_5579() {
        return type;
    }
}
