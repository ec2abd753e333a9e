/*
 * Chooses the transport to the mlipay service from the board's first API level and returns a
 * matching IfaaTZService, whose two abstract methods the AIDL and HIDL subclasses implement.
 * Callers use get() and then call processCmd or getIDList on the returned object.
 */
package org.zenletra.aidl.manager;

import android.util.Log;

public abstract class IfaaTZService {

    private static IfaaService ifaaservice = new IfaaService();
    private static final String TAG = "IfaaService";
    private static int ro_board_first_api_level;
    private static IfaaTZService sInstanceAidl = null;
    private static IfaaTZService sInstanceHidl = null;

    /**
     * Returns ro.board.first_api_level as read through IfaaService, or -1 when that read throws
     * before assigning.
     */
    private static int isIfaaAidl () {
        int api_level = -1;
        int mainkey_ver_default = -1;
        try {
            if (ifaaservice != null) {
                api_level = ifaaservice.getSystemProperty_int("ro.board.first_api_level", mainkey_ver_default);
                Log.d(TAG, "isIfaaAidl: android.os.SystemProperties.getprop api_level = " + api_level);
            } else {
                api_level = mainkey_ver_default;
                Log.e(TAG, "failed android.os.SystemProperties.getprop api_level = " + api_level);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return api_level;
    }

    public static IfaaTZService get() {
        ro_board_first_api_level = isIfaaAidl();
        Log.d(TAG, "ro_board_first_api_level =" + ro_board_first_api_level);
        // Level 34 and above takes the AIDL path; anything lower, including the -1 fallback, takes
        // HIDL. Each call builds a new instance and overwrites the matching static field.
        if(ro_board_first_api_level >= 34) {
            // Polymorphism dynamically binds to subclasses and calls overridden methods in subclasses
            sInstanceAidl = new IfaaServiceAidl();
            Log.d(TAG, "mlipay-aidl enter");
            return sInstanceAidl;
        } else {
            sInstanceHidl = new IfaaServiceHidl();
            Log.d(TAG, "mlipay-hidl enter");
            return sInstanceHidl;
        }
    }

    public abstract byte[] processCmd(byte[] data);

    public abstract int[] getIDList(int tag);
}
