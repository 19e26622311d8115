// Stand-in for Minecraft's GameRenderer: a perspective camera at the local player's eyes looking along +z.
package net.minecraft;

public final class class_757 {
    /**
     * Fixed 70° view along +z, unlike Minecraft's turning camera.
     */
    private static final double TAN_HALF_FOV = Math.tan(Math.toRadians(35));
    private static final double NEAR = 0.05D;
    private static final double FAR = 1000.0D;

    /** Normalised device coordinates: each axis in [-1, 1] on screen; behind the camera z leaves that range. */
    public class_243 method_70778(class_243 position) {
        class_310 client = class_310.method_1551();
        class_243 eye = client.field_1724.method_33571();
        double depth = position.field_1350 - eye.field_1350;
        double aspect = client.width / (double)client.height;
        return new class_243(
            (position.field_1352 - eye.field_1352) / (depth * TAN_HALF_FOV * aspect),
            (position.field_1351 - eye.field_1351) / (depth * TAN_HALF_FOV),
            (FAR + NEAR) / (FAR - NEAR) - 2 * FAR * NEAR / ((FAR - NEAR) * depth));
    }
}
