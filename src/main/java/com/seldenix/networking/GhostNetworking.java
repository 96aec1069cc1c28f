/*
 * Channel identifiers under the seldenix namespace, shared by client and server so both sides name
 * the same three packet types.
 */
package com.seldenix.networking;

import net.minecraft.class_2960;

public class GhostNetworking {
    public static final class_2960 REQUEST_OPEN_GUI = new class_2960("seldenix", "request_open_gui");
    public static final class_2960 SYNC_BUFFER_DATA = new class_2960("seldenix", "sync_buffer_data");
    public static final class_2960 CLICK_BUFFER_ITEM = new class_2960("seldenix", "click_buffer_item");
}
