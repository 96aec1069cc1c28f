/*
 * Shows a scrollable, searchable list of buffered item stacks, each with a countdown of seconds
 * left, and tells the server which one was clicked. Typing in the search box rebuilds a filtered
 * copy of the full list and resets scrolling. Drawing, clicking, dragging and the wheel all turn
 * one fraction from 0 to 1 into a first visible row the same way. A click on a row sends that
 * item's position in the full list over CLICK_BUFFER_ITEM.
 */
package com.seldenix.client;

import com.seldenix.networking.GhostNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.minecraft.class_1799;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_437;

public class GhostScreen extends class_437 {
    /**
     * Kept in the order received, since a clicked row is reported to the server by its position in
     * this list.
     */
    private final List<ClientBufferedItem> allItems;
    private List<ClientBufferedItem> filteredItems;
    /**
     * Moment the screen was built; remaining times count down from it and are not refreshed from
     * the server.
     */
    private final long openTime;
    
    private class_342 searchBox;
    /**
     * Fraction of the scrollable range, 0 at the top and 1 at the bottom; multiplied by the number
     * of hidden rows to pick the first row shown.
     */
    private float scrollAmount;
    /**
     * Set by a button-0 press on the scroll bar column and cleared on button-0 release; while set,
     * drag movement scrolls.
     */
    private boolean scrolling;

    public GhostScreen(List<ClientBufferedItem> items) {
        super(class_2561.method_43470("Ghost Buffer"));
        this.allItems = items;
        this.filteredItems = new ArrayList<>(items);
        this.openTime = System.currentTimeMillis();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        int searchWidth = 200;
        searchBox = new class_342(this.field_22793, this.field_22789 / 2 - searchWidth / 2, 25, searchWidth, 20, class_2561.method_43470("Search"));
        searchBox.method_1863(this::onSearchChanged);
        this.method_37063(searchBox);
    }

    /**
     * Case-insensitive substring match on the display name; an empty query matches every item,
     * restoring the full list.
     */
    private void onSearchChanged(String text) {
        String query = text.toLowerCase(Locale.ROOT);
        this.filteredItems.clear();
        for (ClientBufferedItem item : allItems) {
            if (item.stack.method_7964().getString().toLowerCase(Locale.ROOT).contains(query)) {
                this.filteredItems.add(item);
            }
        }
        this.scrollAmount = 0; // Reset scroll on search
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) {
            int scrollBarX = this.field_22789 / 2 + 110;
            // Only the x range is tested, so a press anywhere in that 6-pixel column starts
            // dragging.
            if (mouseX >= scrollBarX && mouseX <= scrollBarX + 6) {
                this.scrolling = true;
                return true;
            }

            int startX = this.field_22789 / 2 - 100;
            int startY = 55;
            int slotSize = 20;
            // Rows fit between y=55 and 20 pixels above the bottom; e.g. a height of 255 gives
            // (255-55-20)/20 = 9 rows.
            int visibleSlots = (this.field_22790 - startY - 20) / slotSize;
            
            int totalRows = filteredItems.size();
            int maxScroll = Math.max(0, totalRows - visibleSlots);
            // Truncation picks the first visible row: with 30 items and 9 rows, maxScroll is 21
            // and scrollAmount 0.5 gives row 10.
            int scrollIndex = (int)(scrollAmount * maxScroll);

            for (int i = 0; i < visibleSlots; i++) {
                int index = scrollIndex + i;
                if (index >= filteredItems.size()) break;

                int y = startY + i * slotSize;
                // A row's clickable area is 200 by 18 pixels, leaving a 2-pixel gap before the
                // next 20-pixel row.
                if (mouseX >= startX && mouseX <= startX + 200 && mouseY >= y && mouseY <= y + 18) {
                    ClientBufferedItem item = filteredItems.get(index);
                    // ClientBufferedItem does not override equals, so this finds the same object
                    // by identity, mapping the filtered row back to its position in the server's
                    // order.
                    int originalIndex = allItems.indexOf(item);
                    if (originalIndex != -1) {
                        class_2540 buf = PacketByteBufs.create();
                        buf.writeInt(originalIndex);
                        ClientPlayNetworking.send(GhostNetworking.CLICK_BUFFER_ITEM, buf);
                        return true;
                    }
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.scrolling = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (this.scrolling) {
            int startY = 55;
            int endY = this.field_22790 - 20;
            int barHeight = endY - startY;
            
            int totalRows = filteredItems.size();
            int visibleSlots = (endY - startY) / 20;
            if (totalRows > visibleSlots) {
                // Dividing by the track height means dragging the full track length moves
                // scrollAmount across its whole 0 to 1 range.
                this.scrollAmount = class_3532.method_15363(this.scrollAmount + (float)deltaY / barHeight, 0.0f, 1.0f);
            }
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        int totalRows = filteredItems.size();
        // Same row count as elsewhere: 75 is the 55-pixel top offset plus the 20-pixel bottom
        // margin.
        int visibleSlots = (this.field_22790 - 75) / 20;
        if (totalRows > visibleSlots) {
            // One wheel unit moves exactly one row: with 21 hidden rows each step is 1/21 of the
            // range.
            float step = 1.0f / (totalRows - visibleSlots);
            this.scrollAmount = class_3532.method_15363(this.scrollAmount - (float)amount * step, 0.0f, 1.0f);
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);

        int startY = 55;
        int endY = this.field_22790 - 20;
        int visibleHeight = endY - startY;
        int visibleSlots = visibleHeight / 20;

        // Render Scroll Bar
        int totalRows = filteredItems.size();
        boolean canScroll = totalRows > visibleSlots;
        
        if (canScroll) {
            int scrollBarX = this.field_22789 / 2 + 110;
            
            // Proportional thumb size
            int thumbHeight = (int)((float)(visibleSlots * visibleSlots) / totalRows * 20.0f);
            thumbHeight = class_3532.method_15340(thumbHeight, 32, visibleHeight);
            
            // The thumb's top moves over visibleHeight - thumbHeight pixels in proportion to
            // scrollAmount.
            int thumbY = startY + (int)((visibleHeight - thumbHeight) * scrollAmount);

            // Track
            context.method_25294(scrollBarX, startY, scrollBarX + 6, endY, 0xFF000000);
            // Thumb
            context.method_25294(scrollBarX, thumbY, scrollBarX + 6, thumbY + thumbHeight, 0xFF888888);
        }

        // Render Slots and Items
        int startX = this.field_22789 / 2 - 100;
        int maxScroll = Math.max(0, totalRows - visibleSlots);
        int scrollIndex = (int)(scrollAmount * maxScroll);

        // 1. Draw Rows (Background & Item & Text)
        // Enable scissor for rows
        context.method_44379(startX, startY, startX + 220, endY);
        
        for (int i = 0; i < visibleSlots; i++) {
            int index = scrollIndex + i;
            if (index >= filteredItems.size()) break;

            ClientBufferedItem item = filteredItems.get(index);
            int y = startY + i * 20;
            
            // Server-sent seconds minus whole seconds since the screen opened, never below 0; e.g.
            // 120 sent and 75 elapsed shows 45.
            long elapsedSeconds = (System.currentTimeMillis() - openTime) / 1000;
            long currentSeconds = Math.max(0, item.initialSeconds - elapsedSeconds);

            // Render Item
            context.method_51427(item.stack, startX, y);
            context.method_51431(this.field_22793, item.stack, startX, y);

            // Render Text
            String timeColor = currentSeconds < 60 ? "§c" : "§a";
            class_2561 info = class_2561.method_43470(item.stack.method_7964().getString() + " " + timeColor + "(" + currentSeconds + "s)");
            
            if (mouseX >= startX && mouseX <= startX + 200 && mouseY >= y && mouseY <= y + 18) {
                // Translucent highlight on the hovered row, using the same 200 by 18 area the
                // click test uses.
                context.method_25294(startX, y, startX + 200, y + 18, 0x22FFFFFF);
            }
            context.method_51439(this.field_22793, info, startX + 25, y + 4, 0xFFFFFF, true);
        }
        context.method_44380();

        // 2. Draw Tooltips (Top Layer, Constrained to Slot Area)
        for (int i = 0; i < visibleSlots; i++) {
            int index = scrollIndex + i;
            if (index >= filteredItems.size()) break;
            int y = startY + i * 20;
            // Tooltips appear only when the pointer is over the 18-pixel item icon of a visible
            // row.
            if (mouseX >= startX && mouseX <= startX + 18 && mouseY >= y && mouseY <= y + 18) {
                if (mouseY >= startY && mouseY <= endY) { // Only show tooltip if in area
                    context.method_51446(this.field_22793, filteredItems.get(index).stack, mouseX, mouseY);
                }
            }
        }

        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);

        super.method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Client copy of one buffered stack with the remaining seconds it had when the server sent it.
     */
    public static class ClientBufferedItem {
        public final class_1799 stack;
        public final long initialSeconds;

        public ClientBufferedItem(class_1799 stack, long initialSeconds) {
            this.stack = stack;
            this.initialSeconds = initialSeconds;
        }
    }
}
