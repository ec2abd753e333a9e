/*
 * Binder interface in which processCmd turns one byte array into another. On the serving side,
 * Stub.onTransact unpacks the array, calls the implementation and writes the result after a
 * no-exception marker. On the calling side, Proxy writes the token and array, sends the
 * transaction and reads the marker and result in that order. asInterface returns the object itself
 * in the same process, as with IFAAHalAidl, which extends Stub.
 */
package vendor.meizu.ifaa;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the vendor IFAA HAL, in the shape of generated stable-AIDL code: Stub serves
 * processCmd, Proxy sends it over Parcel. The service is registered as DESCRIPTOR + "/default".
 */
public interface IIFAA extends IInterface
{
  /**
   * Swapping '$' for '.' yields the dotted, package-qualified name used as both token and service
   * prefix.
   */
  public static final String DESCRIPTOR = "vendor$meizu$ifaa$IIFAA".replace('$', '.');
  public byte[] processCmd(byte[] input) throws RemoteException;
  public static abstract class Stub extends Binder implements IIFAA
  {
    /**
     * Stub and Proxy both use this constant, so they always agree on the code.
     */
    static final int TRANSACTION_processCmd = IBinder.FIRST_CALL_TRANSACTION + 0;
    public Stub()
    {
      // Must run before the binder is handed out, because it marks the object as a stable
      // interface that can be registered across partitions.
      markVintfStability();
      attachInterface(this, DESCRIPTOR);
    }
    /**
     * Returns null for a null binder, and the object itself when it lives in this process.
     * Otherwise it returns a Proxy that marshals each call.
     */
    public static IIFAA asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof IIFAA) {
        return (IIFAA) iInterface;
      }
      return new Proxy(binder);
    }
    @Override public IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
      final String descriptor = DESCRIPTOR;
      // Only processCmd requests carry the interface token; an INTERFACE_TRANSACTION request has
      // none to check.
      if (code == TRANSACTION_processCmd) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_processCmd:
        {
          byte[] _arg0;
          _arg0 = data.createByteArray();
          // Rejects a request that carries bytes beyond the single array.
          data.enforceNoDataAvail();
          byte[] _result = this.processCmd(_arg0);
          // The no-exception marker must come first, because Proxy reads it before the array.
          reply.writeNoException();
          reply.writeByteArray(_result);
          return true;
        }
        default:
        {
          // Codes such as ping and dump fall through to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements IIFAA
    {
      private IBinder mRemote;
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      @Override public IBinder asBinder()
      {
        return mRemote;
      }
      @Override public byte[] processCmd(byte[] input) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(input);
          boolean _status = mRemote.transact(Stub.TRANSACTION_processCmd, _data, _reply, 0);
          // transact returns false when the remote side does not know the code.
          if (!_status) {
            throw new RemoteException("Method processCmd is unimplemented.");
          }
          _reply.readException();
          // Yields null if the service wrote a null array.
          _result = _reply.createByteArray();
        } finally {
          // Recycling in finally returns both parcels to the pool even when readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }
  }
}
