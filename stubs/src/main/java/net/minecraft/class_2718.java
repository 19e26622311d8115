// Stand-in for Minecraft's RemoveEntityStatusEffectS2CPacket.
package net.minecraft;

public record class_2718(int comp_2175, class_6880<class_1291> comp_2176) {
}
