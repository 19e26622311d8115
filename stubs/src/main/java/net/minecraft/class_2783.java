// Stand-in for Minecraft's EntityStatusEffectS2CPacket; not ambient, with particles and icon.
package net.minecraft;

public final class class_2783 {
    private final int entityId;
    private final class_6880<class_1291> effect;
    private final int duration;
    private final int amplifier;

    public class_2783(int entityId, class_6880<class_1291> effect, int duration, int amplifier) {
        this.entityId = entityId;
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    public int method_11943() {
        return entityId;
    }

    public class_6880<class_1291> method_11946() {
        return effect;
    }

    public int method_11944() {
        return duration;
    }

    public int method_11945() {
        return amplifier;
    }

    /**
     * These three flags are fixed: never ambient, always particles and icon; Minecraft's packet
     * carries them from the effect.
     */
    public boolean method_11950() {
        return false;
    }

    public boolean method_11949() {
        return true;
    }

    public boolean method_11942() {
        return true;
    }
}
