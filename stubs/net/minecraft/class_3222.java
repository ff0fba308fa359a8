// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (class_3222): the player on the server side.
package net.minecraft;

public class class_3222 extends class_1309 {
    public class_3222(class_1299<?> type, class_1937 world) {
        super(type, world);
    }
}
