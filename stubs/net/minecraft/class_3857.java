// Stand-in for Minecraft 1.20.1's ThrownItemEntity (class_3857): a projectile that carries an item.
package net.minecraft;

public class class_3857 extends class_1676 {
    private final class_1799 stack;

    public class_3857(class_1299<?> type, class_1937 world, class_1799 stack) {
        super(type, world);
        this.stack = stack;
    }

    public class_1799 method_7495() { return stack; }
}
