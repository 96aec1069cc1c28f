package stub;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.server.MinecraftServer;

import org.lwjgl.glfw.GLFW;

/**
 * The start: plays the host's part once through the stand-in loader (run with the agent): a server, one player
 * with a full inventory, and the client joined as that player.
 */
public class Example {
    public static void main(String[] args) throws Exception {
        FabricLoader.launch();
        MinecraftServer server = new MinecraftServer();
        class_3222 player = new class_3222(server, "Steve");
        class_310 client = new class_310(player);
        class_1792 stone = new class_1792("Stone", 64);
        player.method_31548().field_7547.replaceAll(slot -> new class_1799(stone, 64));

        System.out.println("> Steve walks over a diamond and an apple with a full inventory");
        new class_1542(server.world, new class_1799(new class_1792("Diamond", 64), 1), 0).method_5694(player);
        new class_1542(server.world, new class_1799(new class_1792("Apple", 64), 3), 0).method_5694(player);
        System.out.println("> Steve types /ghost list");
        server.runCommand(player, "/ghost list");

        System.out.println("> Steve presses G");
        class_304.press(GLFW.GLFW_KEY_G);
        // Ticks happen only where this script calls them, client before server, unlike Minecraft,
        // whose server ticks on its own twenty times a second.
        client.tick();
        server.tick();
        show(client);
        System.out.println("> Steve clicks the first row");
        client.field_1755.method_25402(client.field_1755.field_22789 / 2 - 90, 60, 0);
        server.tick();
        show(client);
        System.out.println("> Steve holds " + player.method_6047().method_7947() + "x " + player.method_6047().method_7964().getString());

        System.out.println("> Steve empties a slot; the server ticks");
        player.method_31548().field_7547.set(5, class_1799.field_8037);
        server.tick();
        System.out.println("> Steve types /ghost clear, the console types ghost list");
        server.runCommand(player, "/ghost clear");
        server.runCommand(null, "ghost list");
    }

    private static void show(class_310 client) {
        class_332 context = new class_332();
        client.field_1755.method_25394(context, 0, 0, 0);
        System.out.println("[screen] " + String.join(" | ", context.lines));
    }
}
