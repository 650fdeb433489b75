// Stand-in for Minecraft's RegistryFriendlyByteBuf: the bytes a payload is written to and read back from.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class RegistryFriendlyByteBuf {
    /**
     * Fixed at 256 bytes, unlike Minecraft's growing buffers; writing past that throws.
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(256);
    private int readerIndex;

    public void writeBoolean(boolean value) {
        buffer.put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return buffer.get(readerIndex++) != 0;
    }

    public void writeInt(int value) {
        buffer.putInt(value);
    }

    public int readInt() {
        int value = buffer.getInt(readerIndex);
        readerIndex += Integer.BYTES;
        return value;
    }
}
