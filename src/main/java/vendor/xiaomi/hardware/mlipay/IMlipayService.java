/*
 * Binder interface of the mlipay service in stable AIDL form. Stub is the server side: it unpacks
 * incoming transactions and dispatches them to its own implementation. Proxy is the client side:
 * it packs arguments into a Parcel, calls transact on the remote binder and reads the reply. Both
 * sides must agree on the transaction codes and on the order in which each call's arguments and
 * results are written and read. Default is an implementation that does nothing.
 */
package vendor.xiaomi.hardware.mlipay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMlipayService extends IInterface
{
  /**
   * Written with '$' and converted to the dotted name when the interface is initialised. The same
   * string is the token checked on every call and the key for queryLocalInterface.
   */
  public static final String DESCRIPTOR = "vendor$xiaomi$hardware$mlipay$IMlipayService".replace('$', '.');
  public static final int VERSION = 1;
  public static final String HASH = "d0490861d2dfbb90d050835773bb9e2ce113a0b7";
  public int[] ifaa_get_idlist(int type)  throws RemoteException;
  public String ifaa_key_dump()  throws RemoteException;
  public int ifaa_key_get_version()  throws RemoteException;
  public int ifaa_key_load(String inpbuf, String outbuf)  throws RemoteException;
  public String ifaa_key_prepare()  throws RemoteException;
  public byte[] invoke_command(byte[] data, int size)  throws RemoteException;
  public int getInterfaceVersion() throws RemoteException;
  public String getInterfaceHash() throws RemoteException;
  public static abstract class Stub extends Binder implements IMlipayService
  {
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so ifaa_get_idlist is
     * FIRST_CALL_TRANSACTION and invoke_command is FIRST_CALL_TRANSACTION + 5. Renumbering them
     * makes a peer built with the old numbering dispatch to the wrong method.
     */
    static final int TRANSACTION_ifaa_get_idlist = IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_ifaa_key_dump = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_ifaa_key_get_version = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_ifaa_key_load = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_ifaa_key_prepare = IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_invoke_command = IBinder.FIRST_CALL_TRANSACTION + 5;
    /**
     * Version and hash sit just below the top of the user code range, so they stay fixed when
     * methods are added.
     */
    static final int TRANSACTION_getInterfaceVersion = IBinder.LAST_CALL_TRANSACTION - 1;
    static final int TRANSACTION_getInterfaceHash = IBinder.LAST_CALL_TRANSACTION - 2;
    public Stub()
    {
      // Marks the binder as VINTF-stable so it may cross between system and vendor partitions.
      // attachInterface then records this object under DESCRIPTOR, so asInterface in the same
      // process returns it directly instead of a proxy.
      markVintfStability();
      attachInterface(this, DESCRIPTOR);
    }
    /**
     * A null binder gives null. A binder that is this process's own Stub gives that object, with
     * no marshalling. Any other binder is wrapped in a Proxy.
     */
    public static IMlipayService asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof IMlipayService) {
        return (IMlipayService) iInterface;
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
      // The token is checked for every code from the first call up to getInterfaceVersion, a range
      // that also holds getInterfaceHash at LAST_CALL_TRANSACTION - 2. INTERFACE_TRANSACTION lies
      // outside it and is answered with the descriptor without a check.
      if (code >= TRANSACTION_ifaa_get_idlist && code <= TRANSACTION_getInterfaceVersion) {
        data.enforceInterface(descriptor);
      }
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
      }
      switch (code)
      {
        case TRANSACTION_getInterfaceVersion:
        {
          reply.writeNoException();
          reply.writeInt(getInterfaceVersion());
          break;
        }
        case TRANSACTION_getInterfaceHash:
        {
          reply.writeNoException();
          reply.writeString(getInterfaceHash());
          break;
        }
        case TRANSACTION_ifaa_get_idlist:
        {
          int _arg0;
          _arg0 = data.readInt();
          // enforceNoDataAvail rejects a parcel that has bytes left after the expected arguments,
          // so extra fields fail the call instead of being silently ignored.
          data.enforceNoDataAvail();
          int[] _result = this.ifaa_get_idlist(_arg0);
          // writeNoException comes before the result because Proxy calls readException before
          // reading the payload.
          reply.writeNoException();
          reply.writeIntArray(_result);
          break;
        }
        case TRANSACTION_ifaa_key_dump:
        {
          String _result = this.ifaa_key_dump();
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_ifaa_key_get_version:
        {
          int _result = this.ifaa_key_get_version();
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_ifaa_key_load:
        {
          String _arg0;
          _arg0 = data.readString();
          String _arg1;
          _arg1 = data.readString();
          data.enforceNoDataAvail();
          int _result = this.ifaa_key_load(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          break;
        }
        case TRANSACTION_ifaa_key_prepare:
        {
          String _result = this.ifaa_key_prepare();
          reply.writeNoException();
          reply.writeString(_result);
          break;
        }
        case TRANSACTION_invoke_command:
        {
          byte[] _arg0;
          // createByteArray reads the length-prefixed array written by writeByteArray in
          // Proxy.invoke_command. The separate size int follows it and is passed through
          // unchanged.
          _arg0 = data.createByteArray();
          int _arg1;
          _arg1 = data.readInt();
          data.enforceNoDataAvail();
          byte[] _result = this.invoke_command(_arg0, _arg1);
          reply.writeNoException();
          reply.writeByteArray(_result);
          break;
        }
        default:
        {
          // Unknown codes go to Binder.onTransact, which handles the built-in system codes and
          // otherwise returns false; Proxy turns that false into a RemoteException.
          return super.onTransact(code, data, reply, flags);
        }
      }
      // Returning true marks the code as handled, so the caller's transact returns true.
      return true;
    }
    /**
     * Each method obtains two pooled parcels, writes the token and the arguments in the order Stub
     * reads them, and transacts synchronously with flags 0. It recycles both parcels in finally,
     * whether or not the call threw.
     */
    private static class Proxy implements IMlipayService
    {
      private IBinder mRemote;
      /**
       * -1 and "-1" mean the value has not been fetched yet. The first query replaces them, and
       * later calls return the cached value without a transaction.
       */
      private int mCachedVersion = -1;
      private String mCachedHash = "-1";
      Proxy(IBinder remote)
      {
        mRemote = remote;
      }
      @Override public IBinder asBinder()
      {
        return mRemote;
      }
      public String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public int[] ifaa_get_idlist(int type) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int[] _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_ifaa_get_idlist, data, reply, 0);
          // A false result from transact means the remote onTransact did not recognise the code,
          // which is reported here as an unimplemented method.
          if (!_status) {
            throw new RemoteException("Method ifaa_get_idlist is unimplemented.");
          }
          // readException rethrows any exception the server wrote in place of writeNoException,
          // before any result bytes are read.
          reply.readException();
          _result = reply.createIntArray();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public String ifaa_key_dump() throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_ifaa_key_dump, data, reply, 0);
          if (!_status) {
            throw new RemoteException("Method ifaa_key_dump is unimplemented.");
          }
          reply.readException();
          _result = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public int ifaa_key_get_version() throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_ifaa_key_get_version, data, reply, 0);
          if (!_status) {
            throw new RemoteException("Method ifaa_key_get_version is unimplemented.");
          }
          reply.readException();
          _result = reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public int ifaa_key_load(String inpbuf, String outbuf) throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Both strings are sent in this order. Nothing is read back into outbuf; the outcome is
          // the returned int.
          data.writeString(inpbuf);
          data.writeString(outbuf);
          boolean _status = mRemote.transact(Stub.TRANSACTION_ifaa_key_load, data, reply, 0);
          if (!_status) {
            throw new RemoteException("Method ifaa_key_load is unimplemented.");
          }
          reply.readException();
          _result = reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public String ifaa_key_prepare() throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String _result;
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_ifaa_key_prepare, data, reply, 0);
          if (!_status) {
            throw new RemoteException("Method ifaa_key_prepare is unimplemented.");
          }
          reply.readException();
          _result = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return _result;
      }
      @Override public byte[] invoke_command(byte[] data, int size) throws RemoteException
      {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        byte[] _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeByteArray writes the length and then the contents; size follows as its own int,
          // matching the read order in Stub.
          _data.writeByteArray(data);
          _data.writeInt(size);
          boolean _status = mRemote.transact(Stub.TRANSACTION_invoke_command, _data, _reply, 0);
          if (!_status) {
            throw new RemoteException("Method invoke_command is unimplemented.");
          }
          _reply.readException();
          _result = _reply.createByteArray();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override
      public int getInterfaceVersion() throws RemoteException {
        // The version is fetched once per proxy; a remote that reports -1 would be queried again
        // on every call.
        if (mCachedVersion == -1) {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getInterfaceVersion, data, reply, 0);
            reply.readException();
            mCachedVersion = reply.readInt();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
        return mCachedVersion;
      }
      @Override
      public synchronized String getInterfaceHash() throws RemoteException {
        if ("-1".equals(mCachedHash)) {
          Parcel data = Parcel.obtain();
          Parcel reply = Parcel.obtain();
          try {
            data.writeInterfaceToken(DESCRIPTOR);
            mRemote.transact(Stub.TRANSACTION_getInterfaceHash, data, reply, 0);
            reply.readException();
            mCachedHash = reply.readString();
          } finally {
            reply.recycle();
            data.recycle();
          }
        }
        return mCachedHash;
      }
    }
  }
  /**
   * Every method returns null, 0 or an empty string, and asBinder returns null. It can serve where
   * an IMlipayService object is needed without any remote peer.
   */
  class Default implements IMlipayService
  {
    @Override public IBinder asBinder() {
      return null;
    }
    @Override public int[] ifaa_get_idlist(int type) throws RemoteException
    {
      return null;
    }
    @Override public String ifaa_key_dump() throws RemoteException
    {
      return null;
    }
    @Override public int ifaa_key_get_version() throws RemoteException
    {
      return 0;
    }
    @Override public int ifaa_key_load(String inpbuf, String outbuf) throws RemoteException
    {
      return 0;
    }
    @Override public String ifaa_key_prepare() throws RemoteException
    {
      return null;
    }
    @Override public byte[] invoke_command(byte[] data, int size) throws RemoteException
    {
      return null;
    }
    @Override
    public int getInterfaceVersion() {
      return 0;
    }
    @Override
    public String getInterfaceHash() {
      return "";
    }
  }
}
