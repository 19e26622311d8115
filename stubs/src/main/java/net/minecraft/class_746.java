// Stand-in for Minecraft's ClientPlayerEntity, the local player.
package net.minecraft;

public final class class_746 extends class_742 {
    public class_746(String name) {
        super(name);
    }
}
