// Stand-in for Minecraft's MinecraftClient: world, local player, renderer, network handler, HUD and screen.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    /**
     * The size is fixed here; Minecraft reads it from its window.
     */
    public final int width = 640;
    public final int height = 480;
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_757 field_1773 = new class_757();
    public final class_634 networkHandler = new class_634();
    public final class_329 inGameHud = new class_329();
    public class_437 currentScreen;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }
}
