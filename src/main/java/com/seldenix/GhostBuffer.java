/*
 * Keeps per-player lists of stacks that are waiting for inventory room, keyed by UUID in a
 * ConcurrentHashMap of synchronized lists. addItem appends a timestamped entry. tick then drops
 * entries that are past the configured minutes and pushes the rest into slots through
 * canInsertIntoInventory and insertIntoInventory. A player's map entry is removed once their list
 * empties, so readers treat a missing entry as zero items. getItems returns snapshot copies, and
 * swapItem exchanges one entry with what the player holds.
 */
package com.seldenix;

import com.seldenix.config.GhostConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class GhostBuffer {

    /**
     * The value is read on every call, so a changed expirationMinutes also applies to entries
     * already buffered; 5 minutes gives 5 * 60 * 1000 = 300000 ms.
     */
    private static long getExpirationTimeMs() {
        return GhostConfig.instance.expirationMinutes * 60 * 1000L;
    }

    private static final Map<UUID, List<BufferedItem>> playerBuffers = new ConcurrentHashMap<>();

    public static class BufferedItem {
        public final class_1799 stack;
        public final long timestamp;

        public BufferedItem(class_1799 stack) {
            this.stack = stack.method_7972();
            this.timestamp = System.currentTimeMillis();
        }

        /**
         * The comparison is strict: with a 300000 ms limit, an entry is still live at exactly
         * 300000 ms elapsed.
         */
        public boolean isExpired() {
            return System.currentTimeMillis() - timestamp > getExpirationTimeMs();
        }

        /**
         * Division truncates and the result is then clamped at zero: 299500 ms elapsed of 300000
         * leaves 500 ms, shown as 0, and 310000 ms elapsed gives -10 before the clamp.
         */
        public long getRemainingTimeSeconds() {
            long elapsed = System.currentTimeMillis() - timestamp;
            long remaining = getExpirationTimeMs() - elapsed;
            return Math.max(0, remaining / 1000);
        }
    }

    /**
     * computeIfAbsent makes sure a list exists, so the get below cannot return null.
     */
    public static void addItem(class_3222 player, class_1799 stack) {
        UUID playerId = player.method_5667();
        playerBuffers.computeIfAbsent(playerId, k -> Collections.synchronizedList(new ArrayList<>()));
        
        BufferedItem buffered = new BufferedItem(stack);
        playerBuffers.get(playerId).add(buffered);
        
        class_2561 message = class_2561.method_43470("§6[Ghost Buffer] §eInventory full! Item stored for " + GhostConfig.instance.expirationMinutes + " minutes: §f" 
                + stack.method_7947() + "x " + stack.method_7964().getString());
        player.method_7353(message, false);
        
        SeldeNixMod.LOGGER.info("Buffered {} for player {}", stack.method_7964().getString(), player.method_5477().getString());
    }

    /**
     * Expiry is checked before insertion, so an entry past its time is discarded even when the
     * inventory has room. Removals go through the iterator so the list can shrink during the walk.
     */
    public static void tick(class_3222 player) {
        UUID playerId = player.method_5667();
        List<BufferedItem> buffer = playerBuffers.get(playerId);
        
        if (buffer == null || buffer.isEmpty()) return;

        Iterator<BufferedItem> iterator = buffer.iterator();
        while (iterator.hasNext()) {
            BufferedItem item = iterator.next();
            
            if (item.isExpired()) {
                iterator.remove();
                class_2561 message = class_2561.method_43470("§c[Ghost Buffer] §7Item expired and was lost: §f" 
                        + item.stack.method_7947() + "x " + item.stack.method_7964().getString());
                player.method_7353(message, false);
                SeldeNixMod.LOGGER.info("Item expired for player {}: {}", player.method_5477().getString(), item.stack.method_7964().getString());
                continue;
            }

            // After a partial insert the entry stays with its original timestamp, so its expiry
            // does not restart.
            if (canInsertIntoInventory(player, item.stack)) {
                class_1799 remaining = insertIntoInventory(player, item.stack);
                if (remaining.method_7960()) {
                    iterator.remove();
                    class_2561 message = class_2561.method_43470("§a[Ghost Buffer] §2Item retrieved: §f" 
                            + item.stack.method_7947() + "x " + item.stack.method_7964().getString());
                    player.method_7353(message, false);
                    SeldeNixMod.LOGGER.info("Item retrieved for player {}: {}", player.method_5477().getString(), item.stack.method_7964().getString());
                } else {
                    // Keep only the part that did not fit into the inventory
                    item.stack.method_7939(remaining.method_7947());
                }
            }
        }
        
        // Dropping the empty list makes the next tick return early and getBufferCount report 0.
        if (buffer.isEmpty()) {
            playerBuffers.remove(playerId);
        }
    }

    /**
     * Returns true at the first slot that is method_7960, or that matches via method_31577 with
     * method_7947 below method_7914. It returns false otherwise, including when there are no
     * slots.
     */
    public static boolean canInsertIntoInventory(class_3222 player, class_1799 stack) {
        for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
            class_1799 slotStack = player.method_31548().field_7547.get(i);
            if (slotStack.method_7960()) return true;
            if (class_1799.method_31577(slotStack, stack) && slotStack.method_7947() < slotStack.method_7914()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on a method_7972 result and returns either field_8037 or what is left of it. The first
     * pass tops up matching slots in order; only after that does the second pass place the whole
     * remainder into the first method_7960 slot.
     */
    public static class_1799 insertIntoInventory(class_3222 player, class_1799 stack) {
        class_1799 toInsert = stack.method_7972();
        
        for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
            class_1799 slotStack = player.method_31548().field_7547.get(i);
            if (class_1799.method_31577(slotStack, toInsert)) {
                // A slot at 60 with a limit of 64 has 4 of space, so inserting 10 adds 4 here and
                // carries 6 to later slots.
                int space = slotStack.method_7914() - slotStack.method_7947();
                int toAdd = Math.min(space, toInsert.method_7947());
                if (toAdd > 0) {
                    slotStack.method_7933(toAdd);
                    toInsert.method_7934(toAdd);
                    if (toInsert.method_7960()) return class_1799.field_8037;
                }
            }
        }
        
        for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
            class_1799 slotStack = player.method_31548().field_7547.get(i);
            if (slotStack.method_7960()) {
                player.method_31548().field_7547.set(i, toInsert.method_7972());
                return class_1799.field_8037;
            }
        }
        
        return toInsert;
    }

    public static int getBufferCount(class_3222 player) {
        List<BufferedItem> buffer = playerBuffers.get(player.method_5667());
        return buffer == null ? 0 : buffer.size();
    }

    /**
     * Returns true only when no slot is method_7960, including when there are no slots; partly
     * filled matching slots do not count as room.
     */
    public static boolean isInventoryFull(class_3222 player) {
        for (int i = 0; i < player.method_31548().field_7547.size(); i++) {
            if (player.method_31548().field_7547.get(i).method_7960()) return false;
        }
        return true;
    }

    public static void clearBuffer(UUID playerId) {
        playerBuffers.remove(playerId);
    }

    /**
     * Later changes to the buffer do not affect the copy, but its BufferedItem objects are the
     * same ones held in the buffer.
     */
    public static List<BufferedItem> getItems(class_3222 player) {
        List<BufferedItem> items = playerBuffers.get(player.method_5667());
        return items == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList<>(items));
    }

    public static int clear(class_3222 player) {
        List<BufferedItem> items = playerBuffers.remove(player.method_5667());
        return items == null ? 0 : items.size();
    }

    /**
     * Returns false only for a missing list or an out-of-range index; otherwise it swaps and
     * returns true.
     */
    public static boolean swapItem(class_3222 player, int index) {
        List<BufferedItem> buffer = playerBuffers.get(player.method_5667());
        if (buffer == null || index < 0 || index >= buffer.size()) return false;

        BufferedItem bufferedItem = buffer.get(index);
        // handStack is read before method_6122, so the value from before that call is what goes
        // into the buffer.
        class_1799 handStack = player.method_6047();
        class_1799 bufferStack = bufferedItem.stack;

        player.method_6122(class_1268.field_5808, bufferStack.method_7972());
        
        // An empty hand removes the entry and shifts later indices down by one. Otherwise the held
        // stack becomes a new entry at the same index with a fresh timestamp.
        if (handStack.method_7960()) {
            buffer.remove(index);
            if (buffer.isEmpty()) {
                playerBuffers.remove(player.method_5667());
            }
        } else {
            buffer.set(index, new BufferedItem(handStack.method_7972()));
        }

        return true;
    }
}
