/*
 * Runs the same command path as the AIDL variant, but over HIDL version 1.1 of the mlipay service.
 * getService resolves the IHwBinder once through the hidden HwBinder.getService, reached by
 * reflection, and caches the typed interface in mService. HIDL passes vectors as ArrayLists of
 * boxed values, so processCmd boxes the request bytes and both public methods unbox the reply into
 * a primitive array. A missing service or a RemoteException is logged and gives null.
 */
package org.zenletra.aidl.manager;

import android.annotation.SuppressLint;
import android.os.IHwBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import vendor.xiaomi.hardware.mlipay.V1_1.IMlipayService;

public class IfaaServiceHidl extends IfaaTZService{
    private static final String TAG = "IfaaService-hidl";
    private IMlipayService mService;
    private IHwBinder mBinder = null;

    /**
     * The static HwBinder.getService(descriptor, instance) is invoked reflectively, and its result
     * also goes into mBinder. A missing class is only printed, while the other reflection failures
     * are rethrown unchecked.
     */
    public IHwBinder getHwInterface(String descriptor, String instanceName)
    {
        try {
            Class<?> serviceManagerCls = Class.forName("android.os.HwBinder");
            Method getServiceMethod = serviceManagerCls.getDeclaredMethod("getService", String.class, String.class);
            mBinder = (IHwBinder) getServiceMethod.invoke(null, descriptor, instanceName);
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
        if (mService == null) {
            // The fully qualified HIDL name, in package@version::interface form, and the instance
            // name go in as two separate arguments.
            mBinder = getHwInterface("vendor.xiaomi.hardware.mlipay@1.1::IMlipayService", "default");
            mService = IMlipayService.asInterface(mBinder);
            if (mService == null)
                Log.e(TAG, "Getting IMlipayService HIDL daemon interface failed!");
            else
                Log.d(TAG, "IMlipayService HIDL daemon interface is binded!");
        }else {
            Log.i(TAG, "[initService] Service not null, skip to init");
        }

        return mService;
    }

    /**
     * Arrays.asList needs an object array. Given a byte[], it would build a one-element list
     * holding the array itself, so the bytes are boxed first; {1, 2} becomes a list of size 2.
     */
    private Byte[] wrapArray(byte[] bytes) {
        Byte[] boxed = new Byte[bytes.length];
        for (int i = 0; i < bytes.length; i++){
            boxed[i] = bytes[i];
        }
        return boxed;
    }

    @SuppressLint("NewApi")
    @Override
    public byte[] processCmd(byte[] data) {
        byte[] result = null;
        try {
            if (getService() != null) {
                ArrayList<Byte> inbyte = new ArrayList<>(Arrays.asList(wrapArray(data)));
                ArrayList<Byte> outbyte;
                int retarray_size;
                int i = 0;
                // The size argument is the list length, which equals data.length.
                outbyte = mService.invoke_command(inbyte, inbyte.size());
                retarray_size = outbyte.size();
                result = new byte[retarray_size];
                while (i < retarray_size) {
                    // Each Byte is unboxed into the primitive result, keeping the reply's order
                    // and length.
                    result[i] = outbyte.get(i);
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
                ArrayList<Integer> outArray = mService.ifaa_get_idlist(tag);
                int retarray_size = outArray.size();
                result = new int[retarray_size];
                for (int i=0; i<retarray_size; i++)
                    result[i] = outArray.get(i);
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
