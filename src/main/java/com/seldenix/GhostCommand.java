/*
 * Registers the ghost command with list and clear subcommands, each of which reads the calling
 * player from the command source and reports back through feedback messages. list prints a
 * snapshot from GhostBuffer.getItems with the seconds left for each entry, and clear drops the
 * player's whole buffer and reports the count. Either handler catches any exception, sends its
 * message as an error and returns 0; success returns 1.
 */
package com.seldenix;

import com.mojang.brigadier.context.CommandContext;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class GhostCommand {
    
    public static void register() {
        // The dispatcher comes from the registration event, so the command tree is added when that
        // event fires, not during this call.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            dispatcher.register(class_2170.method_9247("ghost")
                .then(class_2170.method_9247("list")
                    .executes(GhostCommand::executeList)
                )
                .then(class_2170.method_9247("clear")
                    .executes(GhostCommand::executeClear)
                )
            );
        });
    }

    private static int executeList(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();
            List<GhostBuffer.BufferedItem> items = GhostBuffer.getItems(player);

            if (items.isEmpty()) {
                context.getSource().method_9226(() -> class_2561.method_43470("§e[Ghost Buffer] §7Buffer is empty."), false);
                return 1;
            }

            // items is a snapshot, so the count in the header matches the number of lines printed
            // after it.
            context.getSource().method_9226(() -> class_2561.method_43470("§6=== Ghost Buffer (" + items.size() + " items) ==="), false);
            for (GhostBuffer.BufferedItem item : items) {
                long remaining = item.getRemainingTimeSeconds();
                // Entries with under 60 seconds left get the first formatting code: 59 selects it,
                // and 60 selects the other.
                String timeColor = remaining < 60 ? "§c" : "§a";
                context.getSource().method_9226(() -> class_2561.method_43470("§f- " + item.stack.method_7947() + "x " + item.stack.method_7964().getString() + " §7(" + timeColor + remaining + "s left§7)"), false);
            }
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }

    private static int executeClear(CommandContext<class_2168> context) {
        try {
            class_3222 player = context.getSource().method_9207();
            // GhostBuffer.clear reports 0 when the player had nothing buffered.
            int count = GhostBuffer.clear(player);
            context.getSource().method_9226(() -> class_2561.method_43470("§c[Ghost Buffer] §7Cleared " + count + " items from buffer."), false);
            return 1;
        } catch (Exception e) {
            context.getSource().method_9213(class_2561.method_43470("Error: " + e.getMessage()));
            return 0;
        }
    }
}
