package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): name, UUID, inventory, main hand, chat.
public class class_1657 extends class_1297 {
    private final String name;
    private final UUID uuid;
    private final class_1661 inventory = new class_1661();
    public final List<String> messages = new ArrayList<>();

    public class_1657(class_1937 world, String name) {
        super(world);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** The main hand holds the selected hotbar slot. */
    public class_1799 method_6047() {
        return inventory.field_7547.get(inventory.field_7545);
    }

    public void method_6122(class_1268 hand, class_1799 stack) {
        inventory.field_7547.set(inventory.field_7545, stack);
    }

    /** sendMessage: kept and printed as the player's chat shows it. */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message.getString());
        System.out.println("[chat " + name + "] " + message.getString());
    }
}
