package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): a player, or the console when player is null.
public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("Only a player can run this command");
        return player;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // The broadcast flag is ignored; Minecraft also tells operators when it is true.
        method_9213(feedback.get());
    }

    public void method_9213(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else server.log(message);
    }
}
