/*
 * Forwards commands to the mlipay service over stable AIDL. getService resolves the binder once
 * through the hidden ServiceManager.getService, reached by reflection, wraps it with
 * Stub.asInterface and keeps it in mService for later calls. processCmd and getIDList bind first,
 * call the remote method and copy its reply into a new array; a missing service or a
 * RemoteException is logged and yields null.
 */
package org.zenletra.aidl.manager;

import android.annotation.SuppressLint;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import vendor.xiaomi.hardware.mlipay.IMlipayService;

public class IfaaServiceAidl extends IfaaTZService{

    private static final String TAG = "IfaaService-aidl";
    /**
     * Lookup name: the interface descriptor with the instance suffix /default appended.
     */
    private static final String IFAASERVICE_AIDL_INTERFACE = IMlipayService.DESCRIPTOR + "/default";
    IMlipayService mService = null;
    private IBinder mBinder = null;

    /**
     * ServiceManager is outside the public SDK, so its static getService is called reflectively,
     * and the binder is also kept in mBinder. A missing class is only printed and the previous
     * mBinder is returned, while the other reflection failures are rethrown unchecked.
     */
    public IBinder getSystemManger(String name) {
        try {
            Class<?> serviceManagerCls = Class.forName("android.os.ServiceManager");
            Method getServiceMethod = serviceManagerCls.getDeclaredMethod("getService", String.class);
            mBinder = (IBinder)getServiceMethod.invoke(null, name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return mBinder;
    }

    private IMlipayService getService() throws RemoteException {
        // Binds once; while asInterface gives null, mService stays null and each later call looks
        // the service up again.
        if (mService == null) {
            mBinder = getSystemManger(IFAASERVICE_AIDL_INTERFACE);
            mService = IMlipayService.Stub.asInterface(mBinder);
            if (mService == null)
                Log.e(TAG, "Getting IMlipayService AIDL daemon interface failed!");
            else
                Log.d(TAG, "IMlipayService AIDL daemon interface is binded!");
        }

        return mService;
    }

    @SuppressLint("NewApi")
    @Override
    public byte[] processCmd(byte[] data) {
        byte[] result = null;
        try {
            if (getService() != null) {
                byte[] outarray;
                int retarray_size;
                int i = 0;
                outarray = mService.invoke_command(data, data.length);
                retarray_size = outarray.length;
                result = new byte[retarray_size];
                // Copies the reply into a fresh array of the same length, so a 3-byte reply gives
                // a 3-element result.
                while (i < retarray_size) {
                    result[i] = outarray[i];
                    i++;
                }
            } else {
                Log.e(TAG, "[processCmd] IMlipayService not found");
                return null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "[processCmd] transact fail: " + e);
            return null;
        }
        return result;
    }

    @SuppressLint("NewApi")
    @Override
    public int[] getIDList(int tag) {
        int[] result = null;
        try {
            if (getService() != null){
                int[] outarray = mService.ifaa_get_idlist(tag);
                int retarray_size = outarray.length;
                // An empty id list from the service yields an empty array rather than null.
                result = new int[retarray_size];
                for (int i=0; i<retarray_size; i++)
                    result[i] = outarray[i];
            } else {
                Log.e(TAG, "[getIDList] IMlipayService not found");
                return null;
            }
        } catch (RemoteException e) {
            Log.e(TAG, "[getIDList] transact fail " + e);
            return null;
        }
        return result;
    }
}
