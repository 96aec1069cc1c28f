package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

// Stand-in for Minecraft's server: one world, its players, the tick, and commands typed by players or the console.
public class MinecraftServer {
    public final class_1937 world = new class_1937(false);
    public final List<String> consoleMessages = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.handlers.forEach(callback -> callback.register(dispatcher, null, null));
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    /** Hands a task to the server thread, which runs it before the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
        ServerTickEvents.END_SERVER_TICK.handlers.forEach(handler -> handler.onEndTick(this));
    }

    /** A command typed by a player, or by the console when player is null; a failure answers the one who typed it. */
    public int runCommand(class_3222 player, String command) {
        class_2168 source = new class_2168(this, player);
        try {
            return dispatcher.execute(command.replaceFirst("^/", ""), source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }

    public void log(class_2561 message) {
        consoleMessages.add(message.getString());
        System.out.println("[console] " + message.getString());
    }
}
