// Stand-in for Minecraft 1.20.1's Item (class_1792): a kind of item, named by its registry id.
package net.minecraft;

public class class_1792 {
    /** Translation key, item.<ns>.<path>, from the id the item is registered under. */
    public String method_7876() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return "item." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
