// Stand-in for Minecraft's TextFieldWidget: its text, drawn as that text.
package net.minecraft;

public final class class_342 implements class_4068 {
    private final int x;
    private final int y;
    private String text = "";

    /**
     * Width, height and message are ignored; only the position is kept.
     */
    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
    }

    public void method_1852(String text) {
        this.text = text;
    }

    public String method_1882() {
        return text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_27535(null, class_2561.method_43470(text), x + 4, y + 6, 0xFFE0E0E0);
    }
}
