/*
 * Sends command buffers to the AIDL HAL service registered under the interface descriptor plus
 * "/default". The binder is fetched lazily, under the object lock, on first use, and a death
 * notification clears it so that the next command reconnects. A service that cannot be reached and
 * a RemoteException are both reported to the caller as a null reply.
 */
package org.zenletra.android.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import vendor.meizu.ifaa.IIFAA;

public class IFAATransportAidl implements IFAATransport, IBinder.DeathRecipient {
    private static final String TAG = IFAATransportAidl.class.getSimpleName();
    private IIFAA mDaemon = null;

    /**
     * checkService does not wait, so this reports only an instance that is already registered when
     * the manager is constructed.
     */
    public static boolean hasHalInstance () {
        return ServiceManager.checkService(IIFAA.DESCRIPTOR + "/default") != null;
    }

    @Override
    public byte[] processCmd (byte[] input) {
        IIFAA daemon = getIFAADaemon();

        if (daemon == null) {
            Log.w(TAG, "no ifaa HAL!");
            return null;
        }
        try {
            return daemon.processCmd(input);
        } catch (RemoteException e) {
            Log.e(TAG, "processCmd failed", e);
            return null;
        }
    }

    private IIFAA getIFAADaemon () {
        synchronized (this) {
            if (mDaemon == null) {
                Log.v(TAG, "mDaemon was null, reconnect to ifaa");

                // waitForDeclaredService blocks until a declared service has started;
                // allowBlocking permits synchronous calls on the returned binder.
                mDaemon = IIFAA.Stub.asInterface(
                        Binder.allowBlocking(ServiceManager.waitForDeclaredService(IIFAA.DESCRIPTOR + "/default")));
                if (mDaemon != null) {
                    try {
                        mDaemon.asBinder().linkToDeath(this, 0);
                    } catch (RemoteException e) {
                        Log.e(TAG, "Unable to linkToDeath", e);
                    }
                } else {
                    Log.w(TAG, "ifaa AIDL not available");
                    return null;
                }
            }
            return mDaemon;
        }
    }

    @Override
    public void binderDied() {
        Log.i(TAG, "binderDied");
        mDaemon = null;
    }
}
