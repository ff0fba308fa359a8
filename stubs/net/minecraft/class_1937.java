// Stand-in for Minecraft 1.20.1's World (class_1937): only whether it is the client's copy.
package net.minecraft;

public class class_1937 {
    public final boolean field_9236; // isClient

    public class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }
}
