package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Stand-in for Minecraft's PlayerInventory (intermediary class_1661): the 36 main slots.
public class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.field_8037));
    public int field_7545;

    /** insertStack: tops up stacks of the same item, then fills empty slots; the stack shrinks by what went in. */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        for (int i = 0; i < field_7547.size(); i++) {
            class_1799 slot = field_7547.get(i);
            if (class_1799.method_31577(slot, stack)) {
                int moved = Math.min(slot.method_7914() - slot.method_7947(), stack.method_7947());
                slot.method_7933(moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < field_7547.size() && !stack.method_7960(); i++) {
            if (field_7547.get(i).method_7960()) {
                field_7547.set(i, stack.method_7972());
                stack.method_7939(0);
            }
        }
        return stack.method_7947() < before;
    }
}
