/*
 * Stand-in for the vendor IFAA HAL as a HIDL service (a device service that cannot be had here).
 * It is its own binder: register() hands it to ShadowHwBinder under the interface's name and the
 * "default" instance, and queryLocalInterface gives itself, so the manager calls it directly. A
 * non-zero status reaches the callback with an empty list; die() tells the linked recipients that
 * it has died.
 */
package org.zenletra.stubs;

import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import vendor.meizu.hardware.ifaa.V1_0.IIFAADaemon;

public class IFAAHalHidl implements IIFAADaemon, IHwBinder {
    public final IFAAHalCommands commands = new IFAAHalCommands();
    private final Map<IHwBinder.DeathRecipient, Long> mRecipients = new HashMap<>();

    public IFAAHalHidl register () {
        ShadowHwBinder.register(kInterfaceName, "default", this);
        return this;
    }

    public void die () {
        for (Map.Entry<IHwBinder.DeathRecipient, Long> entry : new HashMap<>(mRecipients).entrySet()) {
            entry.getKey().serviceDied(entry.getValue());
        }
    }

    @Override
    public void processCmd (ArrayList<Byte> input, processCmdCallback callback) throws RemoteException {
        byte[] request = new byte[input.size()];
        for (int i = 0; i < request.length; i++) {
            request[i] = input.get(i);
        }
        byte[] reply = commands.reply(request);
        int status = ByteBuffer.wrap(reply).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
        ArrayList<Byte> output = new ArrayList<>();
        if (status == 0) {
            for (byte b : reply) {
                output.add(b);
            }
        }
        callback.onValues(status, output);
    }

    @Override
    public IHwBinder asBinder () {
        return this;
    }

    @Override
    public IHwInterface queryLocalInterface (String descriptor) {
        return kInterfaceName.equals(descriptor) ? this : null;
    }

    @Override
    public void transact (int code, HwParcel request, HwParcel reply, int flags) {
        throw new UnsupportedOperationException("called directly, never transacted");
    }

    @Override
    public boolean linkToDeath (IHwBinder.DeathRecipient recipient, long cookie) {
        mRecipients.put(recipient, cookie);
        return true;
    }

    @Override
    public boolean unlinkToDeath (IHwBinder.DeathRecipient recipient) {
        return mRecipients.remove(recipient) != null;
    }
}
