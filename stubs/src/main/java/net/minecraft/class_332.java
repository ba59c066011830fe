// Stand-in for Minecraft's DrawContext (class_332). The renderer is not rebuilt: each draw call is recorded as a
// line, with its screen position after the matrix stack's translations and scales, its scale and its colour.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_332 {
    public final List<String> calls = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    /**
     * The shadow flag is not recorded, so text with and without a shadow prints the same.
     */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        Matrix4f matrix = matrices.method_23760();
        Vector3f pos = matrix.transformPosition(x, y, 0, new Vector3f());
        calls.add(String.format(Locale.ROOT, "text \"%s\" %.1f %.1f x%s #%08X", text, pos.x, pos.y, Math.round(matrix.m00() * 100) / 100f, color));
        return x + textRenderer.method_1727(text);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Matrix4f matrix = matrices.method_23760();
        Vector3f from = matrix.transformPosition(x1, y1, 0, new Vector3f());
        Vector3f to = matrix.transformPosition(x2, y2, 0, new Vector3f());
        calls.add(String.format(Locale.ROOT, "fill %d %d %d %d #%08X", (int) from.x, (int) from.y, (int) to.x, (int) to.y, color));
    }
}
