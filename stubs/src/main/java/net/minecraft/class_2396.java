// Stand-in for Minecraft's ParticleType.
package net.minecraft;

public final class class_2396<T extends class_2394> {
}
