// Stand-in for Minecraft 1.20.1's PacketByteBuf (class_2540): writes and reads packet fields through a netty buffer.
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

public class class_2540 {
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) {
        this.buf = buf;
    }

    public class_2540 writeBoolean(boolean value) {
        buf.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() { return buf.readBoolean(); }

    public class_2540 writeFloat(float value) {
        buf.writeFloat(value);
        return this;
    }

    public float readFloat() { return buf.readFloat(); }

    /** writeIdentifier: the id's text as UTF-8, after its length in bytes. */
    public class_2540 method_10812(class_2960 id) {
        byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
        // A 4-byte int length; the game writes the string with a VarInt length.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }

    /** readIdentifier: reads what method_10812 wrote; an invalid id throws. */
    public class_2960 method_10810() {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        String text = new String(bytes, StandardCharsets.UTF_8);
        class_2960 id = class_2960.method_12829(text);
        if (id == null) throw new IllegalArgumentException("Invalid identifier in packet: " + text);
        return id;
    }
}
