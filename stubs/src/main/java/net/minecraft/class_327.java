// Stand-in for Minecraft's TextRenderer: drawing is recorded by class_332, so it holds nothing.
package net.minecraft;

public final class class_327 {
}
