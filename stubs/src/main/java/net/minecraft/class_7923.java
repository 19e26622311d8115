// Stand-in for Minecraft's Registries: a handful of vanilla status effects with their ids and colours.
package net.minecraft;

public final class class_7923 {
    /**
     * Only six of Minecraft's status effects.
     */
    public static final class_2378<class_1291> field_41174 = new class_2378<>();

    static {
        field_41174.register("speed", new class_1291(0x33EBFF));
        field_41174.register("slowness", new class_1291(0x8BAFE0));
        field_41174.register("strength", new class_1291(0xFFC700));
        field_41174.register("regeneration", new class_1291(0xCD5CAB));
        field_41174.register("poison", new class_1291(0x87A363));
        field_41174.register("invisibility", new class_1291(0xF6F6F6));
    }
}
