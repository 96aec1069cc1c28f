package net.minecraft;

// Stand-in for Minecraft's ItemStack (intermediary class_1799): an item and a count.
public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(new class_1792("Air", 64), 0);
    final class_1792 item;
    private int count;

    public class_1799(class_1792 item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799 method_7972() {
        return new class_1799(item, count);
    }

    public int method_7947() {
        return count;
    }

    public void method_7939(int count) {
        this.count = count;
    }

    public void method_7933(int amount) {
        count += amount;
    }

    public void method_7934(int amount) {
        count -= amount;
    }

    /**
     * Only the count decides here; Minecraft also treats air as empty.
     */
    public boolean method_7960() {
        return count <= 0;
    }

    public int method_7914() {
        return item.maxCount();
    }

    public class_2561 method_7964() {
        return class_2561.method_43470(item.name());
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a.item.equals(b.item);
    }
}
