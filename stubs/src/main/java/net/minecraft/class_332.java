// Stand-in for Minecraft's DrawContext: records each fill, text and sprite as a line of text.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public final class class_332 {
    public final List<String> lines = new ArrayList<>();
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);
    private final int width;
    private final int height;

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    /**
     * Fills and text are recorded untransformed; only sprites go through the matrix stack, while
     * Minecraft transforms them all.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d %d %d %d %08X", x1, y1, x2, y2, color));
    }

    /**
     * The renderer argument goes unused, so callers here pass null.
     */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        lines.add(String.format("centered-text %d %d %08X %s", centerX, y, color, text.string()));
    }

    public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        lines.add(String.format("text %d %d %08X %s", x, y, color, text.string()));
    }

    /** The rectangle goes through the current transform, so the line shows where the sprite lands. */
    public void method_52706(RenderPipeline pipeline, class_2960 sprite, int x, int y, int width, int height) {
        Vector2f from = matrices.transformPosition(new Vector2f(x, y));
        Vector2f to = matrices.transformPosition(new Vector2f(x + width, y + height));
        lines.add(String.format("sprite %d %d %d %d %s", Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y), sprite));
    }
}
