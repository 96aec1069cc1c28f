package net.minecraft;

// Stand-in for Minecraft's TextRenderer (intermediary class_327); nothing is rendered.
public class class_327 {
}
