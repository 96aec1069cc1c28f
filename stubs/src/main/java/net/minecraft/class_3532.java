package net.minecraft;

// Stand-in for Minecraft's MathHelper (intermediary class_3532): clamping.
public class class_3532 {
    public static float method_15363(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int method_15340(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
