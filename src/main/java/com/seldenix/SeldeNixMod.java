/*
 * Entry point that loads GhostConfig, runs GhostBuffer.tick for every online player at the end of
 * each server tick, registers the ghost command and answers two client packets. Both packet
 * handlers do their work inside server.execute. Each replies on SYNC_BUFFER_DATA with the same
 * layout: a count, then each stack with its remaining seconds.
 */
package com.seldenix;

import com.seldenix.config.GhostConfig;
import com.seldenix.networking.GhostNetworking;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SeldeNixMod implements ModInitializer {
    public static final String MOD_ID = "seldenix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The config is loaded before any handler that reads GhostConfig.instance is registered.
        GhostConfig.load();
        LOGGER.info("Inventory Ghost initialized! Ghost Buffer system active.");

        // Register tick handler for checking player inventories and expiration
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Every player is ticked at the end of each server tick, so an entry's expiry is acted
            // on at the first tick after its time passes and blocked items retry insertion each
            // tick.
            server.method_3760().method_14571().forEach(player -> {
                GhostBuffer.tick(player);
            });
        });

        // Register commands
        GhostCommand.register();

        // Register Networking Receivers
        ServerPlayNetworking.registerGlobalReceiver(GhostNetworking.REQUEST_OPEN_GUI, (server, player, handler, buf, responseSender) -> {
            // The request payload is not read. The response is built inside server.execute: an int
            // count, then per item its stack followed by a long of remaining seconds, in this order.
            server.execute(() -> {
                List<GhostBuffer.BufferedItem> items = GhostBuffer.getItems(player);
                class_2540 response = PacketByteBufs.create();
                
                response.writeInt(items.size());
                for (GhostBuffer.BufferedItem item : items) {
                    response.method_10793(item.stack);
                    response.writeLong(item.getRemainingTimeSeconds());
                }
                
                ServerPlayNetworking.send(player, GhostNetworking.SYNC_BUFFER_DATA, response);
            });
        });

        ServerPlayNetworking.registerGlobalReceiver(GhostNetworking.CLICK_BUFFER_ITEM, (server, player, handler, buf, responseSender) -> {
            // The index is read from buf before the task is queued, and the deferred task uses
            // only the captured int.
            int index = buf.readInt();
            server.execute(() -> {
                // The sync below is sent whether or not swapItem accepted the index, so the
                // client's view refreshes even after a rejected click.
                GhostBuffer.swapItem(player, index);
                
                // Sync Ghost Buffer specifically to player after swap
                List<GhostBuffer.BufferedItem> items = GhostBuffer.getItems(player);
                class_2540 response = PacketByteBufs.create();
                response.writeInt(items.size());
                for (GhostBuffer.BufferedItem item : items) {
                    response.method_10793(item.stack);
                    response.writeLong(item.getRemainingTimeSeconds());
                }
                ServerPlayNetworking.send(player, GhostNetworking.SYNC_BUFFER_DATA, response);
            });
        });
    }
}
