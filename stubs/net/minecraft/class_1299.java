// Stand-in for Minecraft 1.20.1's EntityType (class_1299): a kind of entity, named by its registry id.
package net.minecraft;

public class class_1299<T extends class_1297> {
    /** Translation key, entity.<ns>.<path>, from the id the type is registered under. */
    public String method_5882() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return "entity." + id.method_12836() + "." + id.method_12832().replace('/', '.');
    }
}
