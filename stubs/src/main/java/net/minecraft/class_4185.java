// Stand-in for Minecraft's ButtonWidget: a message and an action that a press runs.
package net.minecraft;

public final class class_4185 implements class_4068 {
    private final class_4241 action;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private class_2561 message;

    private class_4185(class_2561 message, class_4241 action, int x, int y, int width, int height) {
        this.message = message;
        this.action = action;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 action) {
        return new class_7840(message, action);
    }

    public class_2561 getMessage() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public void press() {
        action.onPress(this);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Only the message is drawn, with no button background and no hover state, unlike
        // Minecraft's button.
        context.method_27534(null, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static final class class_7840 {
        private final class_2561 message;
        private final class_4241 action;
        private int x;
        private int y;
        /**
         * Size stays zero unless set, while Minecraft's builder starts at the default button size.
         */
        private int width;
        private int height;

        private class_7840(class_2561 message, class_4241 action) {
            this.message = message;
            this.action = action;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, action, x, y, width, height);
        }
    }
}
