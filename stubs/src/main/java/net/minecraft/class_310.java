package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

// Stand-in for Minecraft's MinecraftClient (intermediary class_310): joined in-process as a server player.
public class class_310 {
    public static class_310 instance;
    public final class_3222 player;
    public class_437 field_1755;

    public class_310(class_3222 player) {
        this.player = player;
        instance = this;
    }

    /** setScreen: the screen is initialised at the window's scaled size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.init(this, 427, 240);
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.handlers.forEach(handler -> handler.onEndTick(this));
    }
}
