package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's DrawContext (intermediary class_332): records the text drawn, renders nothing.
public class class_332 {
    public final List<String> lines = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_51427(class_1799 stack, int x, int y) {
    }

    /** drawItemInSlot: the count is drawn over the item. */
    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        if (stack.method_7947() > 1) lines.add(String.valueOf(stack.method_7947()));
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        lines.add(text.getString());
        // Returns the start x here; Minecraft returns where the text ends.
        return x;
    }

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        lines.add("[tooltip] " + stack.method_7964().getString());
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        lines.add(text.getString());
    }
}
