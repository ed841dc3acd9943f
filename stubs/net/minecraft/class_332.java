// Stand-in for the game's draw context: prints each draw call at its screen position, after the
// matrix stack's transform, instead of drawing it. Like the game, it skips text with no alpha.
package net.minecraft;

import java.io.PrintStream;
import java.util.Locale;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class class_332 {
    private final PrintStream out;
    private final Matrix3x2fStack matrices = new Matrix3x2fStack(16);

    public class_332(PrintStream out) {
        this.out = out;
    }

    public Matrix3x2fStack method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print("fill", x1, y1, String.format(Locale.ROOT, "to %s #%08X", at(x2, y2), color));
    }

    /**
     * Air still prints here; the game draws nothing for an empty stack.
     */
    public void method_51427(class_1799 stack, int x, int y) {
        print("item", x, y, stack.method_7909().toString());
    }

    public void method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        method_51433(textRenderer, text.getString(), x, y, color, shadow);
    }

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 == 0) {
            return;
        }
        print("text", x, y, String.format(Locale.ROOT, "\"%s\" #%08X", text, color));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_51439(textRenderer, text, centerX - textRenderer.method_27525(text) / 2, y, color, true);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        print("clip", x1, y1, "to " + at(x2, y2));
    }

    /**
     * The game pops one scissor level, restoring any enclosing clip; this only prints clip off.
     */
    public void method_44380() {
        out.println("clip off");
    }

    /** Host side: a widget with its message and bounds. */
    public void widget(String message, int x, int y, int width, int height) {
        print("widget", x, y, String.format(Locale.ROOT, "%dx%d \"%s\"", width, height, message));
    }

    private void print(String kind, int x, int y, String rest) {
        out.println(kind + " " + at(x, y) + " " + rest);
    }

    private String at(int x, int y) {
        Vector2f position = matrices.transformPosition(x, y, new Vector2f());
        return Math.round(position.x) + "," + Math.round(position.y);
    }
}
