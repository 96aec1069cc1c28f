package net.minecraft;

import java.util.HashMap;
import java.util.Map;

// Stand-in for Minecraft's KeyBinding (intermediary class_304): counts the presses of its key.
public class class_304 {
    public static final Map<Integer, class_304> bound = new HashMap<>();
    public final int code;
    private int presses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    /** wasPressed: reports each press once. */
    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    /** The player presses a key; the binding registered on it counts the press. */
    public static void press(int code) {
        class_304 binding = bound.get(code);
        if (binding != null) binding.presses++;
    }
}
