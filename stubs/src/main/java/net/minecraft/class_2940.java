// Stand-in for Minecraft's TrackedData: a key into class_2945.
package net.minecraft;

public final class class_2940<T> {
}
