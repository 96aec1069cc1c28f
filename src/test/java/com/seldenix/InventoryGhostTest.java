/*
 * Runs the mod end to end in one process: launch calls every mod's main and then client
 * entrypoints, one server is shared across tests, and each test gets a new player and client whose
 * 36 main slots hold full stone stacks. Tests act through item collisions, server and client
 * ticks, typed commands, key presses and screen input, then check chat lines, slots, the buffer
 * count and the text a draw records. Screen checks follow the order press, client tick, server
 * tick, because the screen only appears after the server tick. The config file is shared by the
 * whole process, so the test that rewrites it restores the default in finally.
 */
package com.seldenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.seldenix.client.GhostScreen;
import com.seldenix.config.GhostConfig;
import com.seldenix.networking.GhostNetworking;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/** Runs the mod as the stand-in loader starts it, with the Mixin agent, and plays the host around it. */
class InventoryGhostTest {
    /**
     * The same relative path GhostConfig.load reaches through FabricLoader.getConfigDir, so these
     * tests read and rewrite the file the mod loads.
     */
    static final Path CONFIG = Path.of("config", "seldenix.json");
    /**
     * Items are records, so equality is by name and max count; each new class_1792 with a new name
     * is a distinct item.
     */
    static final class_1792 STONE = new class_1792("Stone", 64), DIAMOND = new class_1792("Diamond", 64), APPLE = new class_1792("Apple", 64);
    static MinecraftServer server;
    /**
     * Gives each player a new name and, since the UUID comes from the name, a new UUID, keeping
     * items buffered in earlier tests apart.
     */
    static int joined;
    class_3222 player;
    class_310 client;

    @BeforeAll
    static void launch() throws Exception {
        // Deleting first makes the launch write a fresh default file, which the start-up test
        // reads back.
        Files.deleteIfExists(CONFIG);
        // Calls each entrypoint once for the whole class, before the shared server is built.
        FabricLoader.launch();
        server = new MinecraftServer();
    }

    /** A new player with every main slot full of stone, and the client joined as that player. */
    @BeforeEach
    void join() {
        // The constructor adds the player to the server's player list, so earlier players stay
        // listed; the counter keeps their names distinct.
        player = new class_3222(server, "Player" + joined++);
        // Also becomes class_310.instance, and server packets reach only that instance's player,
        // so the newest player is the one that receives them.
        client = new class_310(player);
        // A new stack per slot: class_1799 counts are mutable, so one shared stack would change in
        // every slot at once.
        slots().replaceAll(slot -> new class_1799(STONE, 64));
    }

    /**
     * The live list, so set and replaceAll change the inventory itself.
     */
    List<class_1799> slots() {
        return player.method_31548().field_7547;
    }

    /**
     * Collides a new item entity with the player; the mod's code merged into class_1542 can take
     * the stack first, and a pickupDelay above 0 makes vanilla pickup return before inserting
     * anything.
     */
    class_1542 touch(class_1792 item, int count, int pickupDelay) {
        class_1542 entity = new class_1542(server.world, new class_1799(item, count), pickupDelay);
        entity.method_5694(player);
        return entity;
    }

    /**
     * A fresh recording context on each call, so the lines hold this render only, in draw order;
     * the mouse position drives hover tooltips.
     */
    List<String> screen(int mouseX, int mouseY) {
        class_332 context = new class_332();
        client.field_1755.method_25394(context, mouseX, mouseY, 0);
        return context.lines;
    }

    /**
     * The key press is consumed on the client tick and the screen arrives only after the server
     * tick, so this order matters.
     */
    void openScreen() {
        class_304.press(GLFW.GLFW_KEY_G);
        client.tick();
        server.tick();
    }

    String last(List<String> messages) {
        return messages.get(messages.size() - 1);
    }

    @Test
    void startUpCallsBothEntrypointsAndAppliesTheMixin() throws Exception {
        // Mixin tags each method it merges into a target with @MixinMerged, so finding one shows
        // class_1542 was transformed.
        assertTrue(Arrays.stream(class_1542.class.getDeclaredMethods()).anyMatch(m -> m.isAnnotationPresent(MixinMerged.class)));
        assertEquals(1, server.runCommand(player, "/ghost list"));
        assertTrue(class_304.bound.containsKey(GLFW.GLFW_KEY_G));
        // Gson pretty printing puts a space after the colon, hence this exact text.
        assertTrue(Files.readString(CONFIG).contains("\"expirationMinutes\": 5"));
    }

    @Test
    void configuredMinutesApplyToEveryExpiryAndExpiryComesBeforeDelivery() throws Exception {
        try {
            Files.writeString(CONFIG, "{\"expirationMinutes\": 1}");
            // load replaces GhostConfig.instance with the parsed file.
            GhostConfig.load();
            touch(DIAMOND, 1, 0);
            assertTrue(last(player.messages).contains("Item stored for 1 minutes"));
            Thread.sleep(2);
            server.runCommand(player, "/ghost list");
            // One minute is 60 s, so a moment later the list shows 50 to 59 s, here in §c.
            assertTrue(last(player.messages).matches(".*§c5\\ds left.*"), last(player.messages));

            // Setting 0 only after the diamond is stored checks that expiry uses the current
            // setting, not the one in force when it was stored.
            Files.writeString(CONFIG, "{\"expirationMinutes\": 0}");
            GhostConfig.load();
            // The short sleep makes sure a zero-minute limit has already passed.
            Thread.sleep(2);
            // Slot 3 is freed so the diamond could be delivered; finding it still empty shows
            // expiry is handled before delivery.
            slots().set(3, class_1799.field_8037);
            server.tick();
            assertTrue(last(player.messages).contains("Item expired and was lost: §f1x Diamond"));
            assertTrue(slots().get(3).method_7960());
            assertEquals(0, GhostBuffer.getBufferCount(player));
        } finally {
            // With the file gone, load writes the default of 5 again for the tests after this one.
            Files.delete(CONFIG);
            GhostConfig.load();
        }
    }

    @Test
    void fullInventoryBuffersTheItemInsteadOfPickingItUp() {
        class_1542 entity = touch(DIAMOND, 1, 0);
        assertEquals("§6[Ghost Buffer] §eInventory full! Item stored for 5 minutes: §f1x Diamond", last(player.messages));
        // The entity is removed though no slot changed, so the item went to the buffer, not the
        // inventory.
        assertTrue(entity.removed);
        assertEquals(1, GhostBuffer.getBufferCount(player));
        assertTrue(slots().stream().allMatch(slot -> slot.method_7964().getString().equals("Stone")));
    }

    @Test
    void roomForPartOfTheStackPickupDelayAndEmptyStacksFallThroughToVanillaPickup() {
        // Slot 0 at 60 of 64 has room for 4: pickup fills it to 64 and 10 − 4 = 6 stay on the
        // entity, which is neither removed nor buffered.
        slots().get(0).method_7939(60);
        class_1542 partial = touch(STONE, 10, 0);
        assertEquals(64, slots().get(0).method_7947());
        assertEquals(6, partial.method_6983().method_7947());
        assertFalse(partial.removed);

        // A pickup delay of 10 stops the pickup before anything happens, and the entity stays.
        assertFalse(touch(DIAMOND, 1, 10).removed);
        // A zero-count stack is expected to be ignored: nothing buffered and no chat line.
        touch(DIAMOND, 0, 0);
        assertEquals(0, GhostBuffer.getBufferCount(player));
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void tickReturnsWhatFitsAndKeepsTheRemainder() {
        // Both stacks are buffered since every slot is full; freeing slot 7 lets the next tick
        // hand the diamond back.
        touch(DIAMOND, 1, 0);
        touch(STONE, 10, 0);
        slots().set(7, class_1799.field_8037);
        server.tick();
        assertEquals("Diamond", slots().get(7).method_7964().getString());
        assertTrue(last(player.messages).contains("Item retrieved: §f1x Diamond"));

        // Slot 0 now has room for 4 of the 10 buffered stone: the tick fills it to 64 and the
        // entry keeps 6.
        slots().get(0).method_7939(60);
        server.tick();
        assertEquals(64, slots().get(0).method_7947());
        assertEquals(6, GhostBuffer.getItems(player).get(0).stack.method_7947());
    }

    @Test
    void ghostListAndClearActOnThePlayerAndTheConsoleGetsTheError() {
        touch(DIAMOND, 1, 0);
        touch(APPLE, 3, 0);
        server.runCommand(player, "/ghost list");
        // The two storage messages come first, so the listing starts at index 2: header, Diamond,
        // then Apple.
        List<String> list = player.messages.subList(2, player.messages.size());
        assertEquals("§6=== Ghost Buffer (2 items) ===", list.get(0));
        // Five fresh minutes show in §a, unlike the §c seen with one minute.
        assertTrue(list.get(2).matches("§f- 3x Apple §7\\(§a\\d+s left§7\\)"), list.get(2));
        server.runCommand(player, "/ghost clear");
        assertEquals("§c[Ghost Buffer] §7Cleared 2 items from buffer.", last(player.messages));
        assertEquals(0, GhostBuffer.getBufferCount(player));

        // A null player gives a console source, for which class_2168.method_9207 throws; the
        // expected result is 0 with an error line in the console log.
        assertEquals(0, server.runCommand(null, "ghost list"));
        assertTrue(last(server.consoleMessages).startsWith("Error: "));
    }

    @Test
    void gKeyOpensTheScreenWithEachItemAndItsSecondsLeft() {
        touch(DIAMOND, 1, 0);
        touch(APPLE, 3, 0);
        class_304.press(GLFW.GLFW_KEY_G);
        client.tick();
        assertNull(client.field_1755, "the request is answered on the server thread");
        server.tick();
        assertTrue(client.field_1755 instanceof GhostScreen);
        List<String> lines = screen(0, 0);
        // A fresh five-minute item shows 300 s or just under, hence 29x or 300.
        assertTrue(lines.get(0).matches("Diamond §a\\((29\\d|300)s\\)"), lines.get(0));
        assertTrue(lines.get(2).startsWith("Apple §a("));
    }

    @Test
    void searchWheelDragAndTooltipChangeWhatTheScreenShows() {
        for (int i = 0; i < 10; i++) touch(new class_1792("Item" + i, 64), 1, 0);
        touch(APPLE, 1, 0);
        openScreen();
        class_437 screen = client.field_1755;
        // Rows are expected to begin 100 px left of the screen's centre; y 60 is over the first
        // row.
        int rowX = screen.field_22789 / 2 - 100;
        assertTrue(screen(rowX + 5, 60).contains("[tooltip] Item0"));
        // A wheel amount of −1 scrolls down one row, so Item1 comes first.
        screen.method_25401(0, 0, -1);
        assertTrue(screen(0, 0).get(0).startsWith("Item1 "));
        // A press at centre + 112 and a drag of the whole screen height are expected to scroll to
        // the end, where the 11 entries leave Item3 on top.
        screen.method_25402(screen.field_22789 / 2 + 112, 60, 0);
        screen.method_25403(screen.field_22789 / 2 + 112, 60, 0, 0, screen.field_22790);
        assertTrue(screen(0, 0).get(0).startsWith("Item3 "));
        // Typing a then p leaves only Apple, so the search is expected to ignore case, as the name
        // starts with a capital A.
        screen.method_25400('a', 0);
        screen.method_25400('p', 0);
        assertTrue(screen(0, 0).get(0).startsWith("Apple "));
        // One line ending in seconds means exactly one row is left.
        assertEquals(1, screen(0, 0).stream().filter(line -> line.matches(".*\\(\\d+s\\)")).count());
    }

    @Test
    void clickingARowSwapsThatItemWithTheMainHand() {
        touch(DIAMOND, 1, 0);
        touch(APPLE, 3, 0);
        openScreen();
        // Centre − 90 at y 60 lands on the first row, the diamond; the swap itself happens on the
        // server tick.
        client.field_1755.method_25402(client.field_1755.field_22789 / 2 - 90, 60, 0);
        server.tick();
        assertEquals("Diamond", player.method_6047().method_7964().getString());
        // The main hand is slot 0 (field_7545 starts at 0), so its stone now shows in the buffer.
        assertTrue(screen(0, 0).get(1).startsWith("Stone "));
    }

    @Test
    void filteredClickSendsTheUnfilteredIndexAndEmptyHandOrBadIndexAreHandled() {
        touch(DIAMOND, 1, 0);
        touch(APPLE, 3, 0);
        openScreen();
        // With the filter on p, the first visible row is Apple, whose buffer index is 1, not 0.
        client.field_1755.method_25400('p', 0);
        // With an empty hand the apple should move into it and nothing go back into the buffer,
        // leaving one entry.
        slots().set(0, class_1799.field_8037);
        client.field_1755.method_25402(client.field_1755.field_22789 / 2 - 90, 60, 0);
        server.tick();
        assertEquals("Apple", player.method_6047().method_7964().getString());
        assertEquals(1, GhostBuffer.getBufferCount(player));

        class_437 before = client.field_1755;
        // Index 5 is past the one remaining entry; the buffer and hand must stay as they were,
        // while a new screen object is expected.
        ClientPlayNetworking.send(GhostNetworking.CLICK_BUFFER_ITEM, PacketByteBufs.create().writeInt(5));
        server.tick();
        assertNotSame(before, client.field_1755);
        assertEquals(1, GhostBuffer.getBufferCount(player));
        assertEquals("Apple", player.method_6047().method_7964().getString());
    }
}
