package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): values written, then read back in order.
public class class_2540 {
    /**
     * Fixed at 64 KiB, so overfilling throws; Netty's buffer grows instead.
     */
    private final ByteBuffer data = ByteBuffer.allocate(1 << 16);
    private int reader;

    public class_2540 writeInt(int value) {
        data.putInt(value);
        return this;
    }

    public int readInt() {
        reader += 4;
        return data.getInt(reader - 4);
    }

    public class_2540 writeLong(long value) {
        data.putLong(value);
        return this;
    }

    public long readLong() {
        reader += 8;
        return data.getLong(reader - 8);
    }

    /** writeItemStack: the item's name and max count, then the count. */
    public class_2540 method_10793(class_1799 stack) {
        byte[] name = stack.item.name().getBytes(StandardCharsets.UTF_8);
        writeInt(name.length).data.put(name);
        return writeInt(stack.method_7914()).writeInt(stack.method_7947());
    }

    public class_1799 method_10819() {
        byte[] name = new byte[readInt()];
        data.get(reader, name);
        reader += name.length;
        return new class_1799(new class_1792(new String(name, StandardCharsets.UTF_8), readInt()), readInt());
    }
}
