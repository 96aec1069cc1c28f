package net.minecraft;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's Screen (intermediary class_437): size, title, widgets and the input it hands on.
public abstract class class_437 {
    protected final class_2561 field_22785;
    protected final class_327 field_22793 = new class_327();
    public int field_22789;
    public int field_22790;
    private final List<class_342> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** init(client, width, height): sizes the screen and has it build its widgets. */
    public void init(class_310 client, int width, int height) {
        field_22789 = width;
        field_22790 = height;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_342> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /**
     * Each typed character goes to every widget and always reports handled here, unlike Minecraft,
     * which hands it only to the focused element.
     */
    public boolean method_25400(char chr, int modifiers) {
        children.forEach(child -> child.method_25400(chr, modifiers));
        return true;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        children.forEach(child -> child.method_25394(context, mouseX, mouseY, delta));
    }

    public void method_25420(class_332 context) {
    }

    public boolean method_25421() {
        return true;
    }
}
