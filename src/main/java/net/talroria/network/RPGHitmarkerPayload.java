/*
 * Wraps a single id in a record, and write and read move it through the buffer with matching
 * calls.
 */
package net.talroria.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record RPGHitmarkerPayload(class_2960 physicalId) {
    public static void write(class_2540 buf, RPGHitmarkerPayload payload) {
        buf.method_10812(payload.physicalId);
    }

    public static RPGHitmarkerPayload read(class_2540 buf) {
        return new RPGHitmarkerPayload(buf.method_10810());
    }
}
