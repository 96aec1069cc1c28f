package net.minecraft;

import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a player that joins the server.
public class class_3222 extends class_1657 {
    public final MinecraftServer server;

    public class_3222(MinecraftServer server, String name) {
        super(server.world, name);
        this.server = server;
        server.method_3760().method_14571().add(this);
    }
}
