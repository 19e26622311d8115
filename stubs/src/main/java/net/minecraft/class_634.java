// Stand-in for Minecraft's ClientPlayNetworkHandler: applies effect packets to the living entity they name.
package net.minecraft;

public class class_634 {
    /**
     * Runs on the caller's thread; Minecraft first moves the packet to the client thread.
     */
    public void method_11084(class_2783 packet) {
        if (class_310.method_1551().field_1687.method_8469(packet.method_11943()) instanceof class_1309 living) {
            living.addStatusEffect(new class_1293(packet.method_11946(), packet.method_11944(), packet.method_11945(),
                packet.method_11950(), packet.method_11949(), packet.method_11942()));
        }
    }

    public void method_11119(class_2718 packet) {
        if (class_310.method_1551().field_1687.method_8469(packet.comp_2175()) instanceof class_1309 living) {
            living.removeStatusEffect(packet.comp_2176());
        }
    }
}
