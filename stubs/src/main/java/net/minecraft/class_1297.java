package net.minecraft;

// Stand-in for Minecraft's Entity (intermediary class_1297): its world and its removal.
public class class_1297 {
    private final class_1937 world;
    public boolean removed;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }

    public void method_31472() {
        removed = true;
    }
}
