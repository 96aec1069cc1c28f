package net.minecraft;

// Stand-in for Minecraft's World (intermediary class_1937): only which side it is on.
public record class_1937(boolean isClient) {
    public boolean method_8608() {
        return isClient;
    }
}
