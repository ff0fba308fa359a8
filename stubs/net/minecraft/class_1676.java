// Stand-in for Minecraft 1.20.1's ProjectileEntity (class_1676): an entity shot or thrown.
package net.minecraft;

public class class_1676 extends class_1297 {
    public class_1676(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
