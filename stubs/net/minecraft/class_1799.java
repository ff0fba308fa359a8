// Stand-in for Minecraft 1.20.1's ItemStack (class_1799): an item held or thrown; EMPTY holds none.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null); // EMPTY

    private final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    public boolean method_7960() { return item == null; }

    public class_1792 method_7909() { return item; }
}
