/*
 * Java binding for a HIDL interface whose one method, processCmd, sends a byte vector and hands a
 * status and a byte vector to a callback. asInterface returns an object that lives in this process
 * as it is, so its processCmd runs directly; any other binder is wrapped in a Proxy. The Proxy
 * marshals the request into an HwParcel, waits for the reply and calls the callback before
 * processCmd returns.
 */
package vendor.meizu.hardware.ifaa.V1_0;

import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * HIDL interface of the vendor IFAA HAL, in the shape of hidl-gen's Java output. getService
 * throws NoSuchElementException when no instance is registered.
 */
public interface IIFAADaemon extends IHwInterface {
    /**
     * Written as the token of each request and used as the lookup name, so it must match the name
     * the HAL is registered under.
     */
    public static final String kInterfaceName = "vendor.meizu.hardware.ifaa@1.0::IIFAADaemon";

    /**
     * Returns null for a null binder, a local instance as it is, and otherwise a Proxy.
     */
    public static IIFAADaemon asInterface(IHwBinder binder) {
        if (binder == null) {
            return null;
        }
        IHwInterface iface = binder.queryLocalInterface(kInterfaceName);
        if ((iface != null) && (iface instanceof IIFAADaemon)) {
            return (IIFAADaemon) iface;
        }
        return new IIFAADaemon.Proxy(binder);
    }

    /**
     * "default" is the instance name that IFAAHalHidl registers under in ShadowHwBinder.
     */
    public static IIFAADaemon getService() throws RemoteException {
        return IIFAADaemon.asInterface(HwBinder.getService(kInterfaceName, "default"));
    }

    @java.lang.FunctionalInterface
    public interface processCmdCallback {
        /**
         * In IFAAHalHidl, a non-zero result arrives with an empty output list.
         */
        public void onValues(int result, ArrayList<Byte> output);
    }

    void processCmd(ArrayList<Byte> input, processCmdCallback _hidl_cb) throws RemoteException;

    public static final class Proxy implements IIFAADaemon {
        private IHwBinder mRemote;

        public Proxy(IHwBinder remote) {
            mRemote = java.util.Objects.requireNonNull(remote);
        }

        @Override
        public IHwBinder asBinder() {
            return mRemote;
        }

        @Override
        public void processCmd(ArrayList<Byte> input, processCmdCallback _hidl_cb) throws RemoteException {
            HwParcel _hidl_request = new HwParcel();
            _hidl_request.writeInterfaceToken(IIFAADaemon.kInterfaceName);
            _hidl_request.writeInt8Vector(input);

            HwParcel _hidl_reply = new HwParcel();
            try {
                // Code 1 is processCmd's transaction number, and flags 0 make this a two-way call
                // that blocks until the reply is filled.
                mRemote.transact(1 /* processCmd */, _hidl_request, _hidl_reply, 0 /* flags */);
                // Throws if the transport failed, so no field is read from a failed reply.
                _hidl_reply.verifySuccess();
                _hidl_request.releaseTemporaryStorage();

                // The reads must follow the HAL's write order: the int32 status first, then the
                // byte vector.
                int _hidl_out_result = _hidl_reply.readInt32();
                ArrayList<Byte> _hidl_out_output = _hidl_reply.readInt8Vector();
                _hidl_cb.onValues(_hidl_out_result, _hidl_out_output);
            } finally {
                // Runs even when the callback throws, so the reply's storage is always released.
                _hidl_reply.release();
            }
        }
    }
}
