/*
 * Registers a G key that asks the server for the buffer, and opens a GhostScreen from the data the
 * server sends back. Key presses are checked once per client tick, and the screen is opened on the
 * client thread.
 */
package com.seldenix.client;

import com.seldenix.networking.GhostNetworking;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

public class SeldeNixClient implements ClientModInitializer {

    private static class_304 openBufferKey;

    @Override
    public void onInitializeClient() {
        openBufferKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.seldenix.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                "category.seldenix"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Looping drains every press queued since the last tick, sending one request per
            // press.
            while (openBufferKey.method_1436()) {
                // Request the server to send us the buffer contents
                ClientPlayNetworking.send(GhostNetworking.REQUEST_OPEN_GUI, PacketByteBufs.create());
            }
        });

        ClientPlayNetworking.registerGlobalReceiver(GhostNetworking.SYNC_BUFFER_DATA, (client, handler, buf, responseSender) -> {
            // Payload is a count followed by that many stack and long pairs, read in the order the
            // server must write them.
            int count = buf.readInt();
            List<GhostScreen.ClientBufferedItem> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                class_1799 stack = buf.method_10819();
                long remaining = buf.readLong();
                items.add(new GhostScreen.ClientBufferedItem(stack, remaining));
            }
            // Opening the screen is handed to the client thread; each sync replaces the current
            // screen with a new one.
            client.execute(() -> {
                client.method_1507(new GhostScreen(items));
            });
        });
    }
}
