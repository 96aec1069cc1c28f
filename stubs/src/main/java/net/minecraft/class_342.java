package net.minecraft;

import java.util.function.Consumer;

// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): typed text and its changed listener.
public class class_342 {
    private String text = "";
    private Consumer<String> listener;

    public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
    }

    public void method_1863(Consumer<String> listener) {
        this.listener = listener;
    }

    /** charTyped: appends the character and tells the listener. */
    public boolean method_25400(char chr, int modifiers) {
        text += chr;
        if (listener != null) listener.accept(text);
        return true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.lines.add("[search] " + text);
    }
}
