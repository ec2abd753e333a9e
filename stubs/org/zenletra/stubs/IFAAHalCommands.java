/*
 * Stand-in for the vendor IFAA HAL's command handling, which runs in the device's secure world and
 * cannot be had here; IFAAHalAidl and IFAAHalHidl serve it over their own flavour. It holds the
 * template IDs that it is given for each biometric type and computes each reply from the request:
 * the ID-list command (little-endian code at offset 4, type at offset 8) gets status 0, an 8-byte
 * header (status, record count) and one 8-byte record (type, ID) for each ID of that type; a type
 * that it was never given (no such sensor) and any other request get an 8-byte reply that holds
 * only a non-zero status.
 */
package org.zenletra.stubs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class IFAAHalCommands {
    public static final int CMD_GET_ID_LIST = 6291461;
    public static final int STATUS_UNSUPPORTED = 0x102;

    private final Map<Integer, int[]> mTemplates = new HashMap<>();

    public void setTemplates (int type, int... ids) {
        mTemplates.put(type, ids);
    }

    public byte[] reply (byte[] request) {
        ByteBuffer in = ByteBuffer.wrap(request).order(ByteOrder.LITTLE_ENDIAN);
        int[] ids = request.length < 12 || in.getInt(4) != CMD_GET_ID_LIST ? null : mTemplates.get(in.getInt(8));
        if (ids == null) {
            return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(STATUS_UNSUPPORTED).array();
        }
        int type = in.getInt(8);
        ByteBuffer out = ByteBuffer.allocate(8 + 8 * ids.length).order(ByteOrder.LITTLE_ENDIAN);
        out.putInt(0).putInt(ids.length);
        for (int id : ids) {
            out.putInt(type).putInt(id);
        }
        return out.array();
    }
}
