/*
 * Packs and unpacks little-endian 32-bit integers in command buffers.
 */
package org.zenletra.android.manager;

public abstract class IFAAUtils {
    /**
     * Needs offset+3 inside data: the bytes 78 56 34 12 give 0x12345678. The top byte needs no
     * mask.
     */
    protected static int read32bit(byte[] data, int offset) {
        return (data[offset + 3] << 24) | ((data[offset + 2] & 0xFF) << 16) | ((data[offset + 1] & 0xFF) << 8) | (data[offset] & 0xFF);
    }

    protected static void write32bit(int data, byte[] output, int offset) {
        output[offset] = (byte)data;
        output[offset + 1] = (byte)(data >>> 8);
        output[offset + 2] = (byte)(data >>> 16);
        output[offset + 3] = (byte)(data >>> 24);
    }
}
