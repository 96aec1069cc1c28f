package net.minecraft;

// Stand-in for Minecraft's Item (intermediary class_1792): a name and how many stack together.
public record class_1792(String name, int maxCount) {
}
