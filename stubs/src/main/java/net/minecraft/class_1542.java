package net.minecraft;

// Stand-in for Minecraft's ItemEntity (intermediary class_1542): a stack lying in the world.
public class class_1542 extends class_1297 {
    private int field_7202;
    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack, int pickupDelay) {
        super(world);
        this.stack = stack;
        this.field_7202 = pickupDelay;
    }

    public class_1799 method_6983() {
        return stack;
    }

    /** onPlayerCollision: vanilla pickup; what fits goes into the inventory, the entity goes once empty. */
    public void method_5694(class_1657 player) {
        if (method_37908().method_8608() || field_7202 > 0) return;
        player.method_31548().method_7394(stack);
        if (stack.method_7960()) method_31472();
    }
}
