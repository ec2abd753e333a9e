/*
 * Sends command buffers to the HIDL HAL, converting between byte arrays and the boxed byte lists
 * that HIDL uses. processCmd passes this object as the result callback; onValues stores the reply
 * in mOutput, which processCmd then copies into a byte array. The daemon is looked up lazily under
 * the object lock and cleared by serviceDied, so the next call reconnects.
 */
package org.zenletra.android.manager;

import android.os.IHwBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import vendor.meizu.hardware.ifaa.V1_0.IIFAADaemon;

public class IFAATransportHidl implements IFAATransport,
        IIFAADaemon.processCmdCallback, IHwBinder.DeathRecipient {
    private static final String TAG = IFAATransportHidl.class.getSimpleName();

    /**
     * Holds the latest reply; onValues writes it and processCmd reads it right after the daemon
     * call returns.
     */
    private ArrayList<Byte> mOutput = null;

    private IIFAADaemon mDaemon = null;

    @Override
    public byte[] processCmd (byte[] input) {
        IIFAADaemon daemon = getIFAADaemon();

        if (daemon == null) {
            Log.w(TAG, "no ifaa HAL!");
            return null;
        }
        try {
            ArrayList<Byte> inputList = new ArrayList<>();
            for (Byte sigByte : input) {
                inputList.add(sigByte);
            }
            // HIDL invokes onValues before this call returns, so mOutput below holds the reply to
            // this command.
            daemon.processCmd(inputList, this);
            byte[] out = new byte[mOutput.size()];
            for (int i = 0; i < mOutput.size(); i++)
                out[i] = mOutput.get(i);
            return out;
        } catch (RemoteException e) {
            Log.e(TAG, "processCmd failed", e);
            // Unlike the AIDL transport, a RemoteException here yields an empty array rather than
            // null.
            return new byte[0];
        }
    }

    private IIFAADaemon getIFAADaemon() {
        synchronized(this) {
            if (mDaemon == null) {
                Log.v(TAG, "mDaemon was null, reconnect to ifaa");
                // getService throws NoSuchElementException when no instance is registered; either
                // exception leaves mDaemon null, and the method then returns null below.
                try {
                    mDaemon = IIFAADaemon.getService();
                } catch (NoSuchElementException e) {
                } catch (RemoteException e) {
                    Log.e(TAG, "Failed to get ifaa interface", e);
                }
                if (mDaemon != null)
                    mDaemon.asBinder().linkToDeath(this, 0);
                else {
                    Log.w(TAG, "ifaa HIDL not available");
                    return null;
                }
            }
            return mDaemon;
        }
    }

    // IIFAADaemon.processCmdCallback
    @Override
    public void onValues (int result, ArrayList<Byte> output) {
        Log.i(TAG, String.format("processCmd, result = 0x%X, output is null = %b, output.size = %d",
                result, output == null, output.size()));
        // A non-zero status or an empty reply is replaced by 8 bytes, the status in little-endian
        // order followed by four zeros, so callers always find a status at offset 0; for example,
        // 0x102 becomes 02 01 00 00 00 00 00 00.
        if (result != 0 || output.size() == 0) {
            byte b1 = (byte)(result & 0xff);
            byte b2 = (byte)((result >> 8) & 0xff);
            byte b3 = (byte)((result >> 16) & 0xff);
            byte b4 = (byte)((result >> 24) & 0xff);
            output = new ArrayList<>();
            output.add(b1);
            output.add(b2);
            output.add(b3);
            output.add(b4);
            output.add((byte)0);
            output.add((byte)0);
            output.add((byte)0);
            output.add((byte)0);
            Log.e(TAG, String.format("processCmd, result = 0x%X, output is null = %b, output.size = %d", result, output == null, output.size()));
        }
        mOutput = output;
    }

    @Override
    public void serviceDied(long cookie) {
        Log.i(TAG, "serviceDied");
        mDaemon = null;
    }
}
