/*
 * Reports which biometric sensors the device has, where an in-display fingerprint sensor sits,
 * whether templates are enrolled, and opens the enrollment settings. Opaque command buffers go
 * through an IFAATransport that the constructor picks once: AIDL when a HAL instance is
 * registered, HIDL otherwise. getIDList builds its request and reads the reply with the IFAAUtils
 * little-endian helpers. The sensor bitmask is filled only by onBind, so getSupportBIOTypes
 * returns 0 until onBind has run. Sensor coordinates and enrollment state are read again from
 * system properties and platform managers on every call.
 */
package org.zenletra.android.manager;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.face.FaceManager;
import android.hardware.fingerprint.FingerprintManager;
import android.hardware.iris.IrisManager;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.os.UserManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public abstract class IFAAManagerBiometrics extends Service {
    private static final String TAG = IFAAManagerBiometrics.class.getSimpleName();
    /**
     * Fixed for the lifetime of the object; every processCmd call goes through it.
     */
    private IFAATransport mTransport;
    /**
     * Bitmask of sensor types that onBind ORs bits into and never clears, so calling onBind again
     * cannot remove a bit.
     */
    private int mBiometricsTypes = 0;

    /**
     * The AIDL instance is checked first, so a device that has both HALs uses AIDL.
     */
    public IFAAManagerBiometrics() {
        if (IFAATransportAidl.hasHalInstance())
            mTransport = new IFAATransportAidl();
        else
            mTransport = new IFAATransportHidl();
    }

    /**
     * A sensor counts as present when the service manager has a binder registered under that name.
     */
    private boolean isFingerprintSupported () {
        return ServiceManager.getService("fingerprint") != null;
    }

    private boolean isFaceSupported () {
        return ServiceManager.getService("face") != null;
    }

    public void onBind () {
        try {
            // An in-display sensor is reported as fingerprint (0x1) plus the 0x10 flag
            if (isFingerprintSupported()){
                String result = SystemProperties.get("vendor.meizu.fingerprint.in-display", "false");
                if (result.equals("true")) {
                    // 0x11 is 17, the same value that startBIOManager, getIDList and getEnabled
                    // accept as a fingerprint type.
                    mBiometricsTypes |= 0x11;
                } else
                    mBiometricsTypes |= 1;
            }
            if (isFaceSupported())
                mBiometricsTypes |= 4;
        } catch (SecurityException se) {
            // A failing lookup keeps any bits already set, so fingerprint can be reported while
            // face is never checked.
            se.printStackTrace();
        }
    }

    public int getSupportBIOTypes(Context context) {
        return mBiometricsTypes;
    }

    /**
     * Returns 0 once an activity has been started and -1 otherwise. Types 1 and 17 try the vendor
     * fingerprint-management action and type 4 the face one; if that action does not resolve, they
     * fall back to the system security settings. Type 2 passes the check but always returns -1.
     */
    public int startBIOManager (Context context, int bioType) {
        Log.i(TAG, "startBIOManager...");
        if (context == null) {
            Log.e(TAG, String.format("context = %s", context));
            return -1;
        }
        if (bioType != 1 &&
            bioType != 4 &&
            bioType != 17 &&
            bioType != 2) {
            Log.e(TAG, String.format("authType = %d", bioType));
            return -1;
        }
        Log.d(TAG, String.format("pkgName = %s, authType = %d", context.getPackageName(), bioType));
        PackageManager manager = context.getPackageManager();
        if (1 == bioType || 17 == bioType) {
            Intent intent = new Intent();
            intent.setAction("com.meizu.intent.action.FPManagement");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolveActivity first keeps startActivity from throwing when no activity
            // handles the action.
            if (manager.resolveActivity(intent, 0) != null) {
                Log.i(TAG, "start flyme BIOManager...");
                context.startActivity(intent);
                return 0;
            }
        }
        if (4 == bioType) {
            Intent intent = new Intent();
            intent.setAction("com.meizu.intent.action.FaceManagement");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (manager.resolveActivity(intent, 0) != null) {
                Log.i(TAG, "start flyme BIOManager...");
                context.startActivity(intent);
                return 0;
            }
        }
        if (2 == bioType)
            return -1;
        Intent intent = new Intent();
        intent.setAction("android.settings.SECURITY_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (manager.resolveActivity(intent, 0) != null) {
            Log.i(TAG, "start android BIOManager...");
            context.startActivity(intent);
            return 0;
        }
        return -1;
    }

    /**
     * The context is not read; the buffer goes to the transport unchanged, and a null or empty
     * reply reaches the caller as is.
     */
    public byte[] processCmd (Context context, byte[] param) {
        return mTransport.processCmd(param);
    }

    public void setExtInfo (int key, String extKey, String extInfo) {
    }

    /**
     * Only the sensor-location key is answered and any other key returns null; the key argument is
     * not read.
     */
    public String getExtInfo (int key, String extInfo) {
        if (extInfo.equals("org.zenletra.ext.key.GET_SENSOR_LOCATION")) {
            int x = (int) getValueForProperty("vendor.meizu.fingerprint.x");
            int y = (int)getValueForProperty("vendor.meizu.fingerprint.y");
            int w = (int)getValueForProperty("vendor.meizu.fingerprint.width");
            int h = (int)getValueForProperty("vendor.meizu.fingerprint.height");
            // The properties give the centre of the sensor, so the top-left corner is the centre
            // minus half the size: with x=540 and w=200 after scaling, startX is 440. The string
            // uses single quotes, so it is not strict JSON.
            String sensorLocation = "{'type':0,'fullView':{'startX':"+(x-w/2)
                    +",'startY':"+(y-h/2)+",'width':"+w+",'height':"+h+",'navConflict':true}}";
            Log.d(TAG, String.format("sensorLocation = %s", sensorLocation));
            return sensorLocation;
        }
        return null;
    }

    /**
     * Returns a fixed prefix followed by the upper-cased property value, so "abc" becomes the
     * prefix plus "ABC", or an empty string when the property is unset.
     */
    public String getDeviceModel () {
        String deviceName = SystemProperties.get("ro.product.mobile.name", "");
        if (deviceName != null && !deviceName.equals("")) {
            deviceName = "MEIZU-" + deviceName.toUpperCase();
            Log.d(TAG, String.format("device model = %s", deviceName));
            return deviceName;
        } else {
            Log.e(TAG, "get device model failed");
            return "";
        }
    }

    public int getVersion () {
        int version = 0;
        // A missing property gives 0, the same as a SecurityException.
        try {
            version = SystemProperties.getInt("vendor.meizu.ifaa.version", 0);
        } catch (SecurityException se) {
            se.printStackTrace();
        }
        Log.e(TAG, String.format("ifaa version = %d", version));
        return version;
    }

    /**
     * Takes the same path as processCmd; getIDList calls it with a null context, which processCmd
     * never reads.
     */
    public byte[] processCmdV2 (Context context, byte[] input) {
        return processCmd(context, input);
    }

    /**
     * Property values are rescaled from a 1080-wide frame to the real display width: on a
     * 1440-wide screen a value of 540 becomes 720. An unparsable value gives 0.
     */
    private float getValueForProperty (String propertyName) {
        float scale = (1.0f * this.getScreenWidth()) / 1080.0f;
        float value = 0.0f;
        try {
            value = Float.parseFloat(SystemProperties.get(propertyName, "0"));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return scale * value;
    }

    /**
     * getRealSize includes the system decorations, so this is the full display width rather than
     * the app window width.
     */
    private int getScreenWidth () {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point pt = new Point();
        display.getRealSize(pt);
        return pt.x;
    }

    /**
     * Returns an empty array for an unknown type or a non-zero status; otherwise it returns one ID
     * for each 8-byte record of the reply.
     */
    public int[] getIDList (int type) {
        int[] fids = new int[0];
        if (1 != type && 17 != type &&
                4 != type && 2 != type) {
            Log.e(TAG, String.format("unknown authType, authType = %d", type));
            return fids;
        }
        // Request layout: bytes 0-3 stay zero, the command code goes at offset 4 and the type at
        // offset 8, each little-endian.
        byte[] input = new byte[12];
        IFAAUtils.write32bit(6291461, input, 4);
        IFAAUtils.write32bit(type, input, 8);
        byte[] output = processCmdV2(null, input);
        // The first four bytes of the reply are a status; the HIDL transport turns a failure into
        // an 8-byte reply that holds only that status.
        int result = IFAAUtils.read32bit(output, 0);
        List<Integer> lst;
        if (result == 0) {
            lst = new ArrayList<>();
            // After an 8-byte header, each record is 8 bytes with the ID in its last four. A
            // 24-byte reply gives (24-8)/8 = 2 records, read at offsets 12 and 20; an 8-byte error
            // reply gives none.
            for (int i = 0; i < (output.length - 8)/8; i++) {
                lst.add(IFAAUtils.read32bit(output, 12 + i * 8));
            }
            fids = new int[lst.size()];
            for(int j = 0; j < lst.size(); j++) {
                fids[j] = lst.get(j).intValue();
            }
            return fids;
        }
        Log.e(TAG, String.format("getIDList failed, return %d", result));
        return fids;
    }

    /**
     * The checks run in a fixed order and the first one that fails decides the result: a locked
     * user gives 1001, no secure lock screen gives 1003, then each type gives 1000 when templates
     * are enrolled and 1002 otherwise.
     */
    public int getEnabled (int type) {
        UserManager um =  getSystemService(UserManager.class);
        if (!um.isUserUnlocked()) {
            Log.d(TAG, "SYSTEM_LOCK");
            return 1001;
        }
        if (!getSystemService(KeyguardManager.class).isDeviceSecure()) {
            Log.d(TAG, "SYSTEM_PASSWORD_NOT_SET");
            return 1003;
        }
        FingerprintManager fpManager;
        FaceManager faceManager;
        IrisManager irisManager;
        switch (type) {
            case 1:
            case 17:
                fpManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (fpManager.hasEnrolledTemplates()) {
                    Log.d(TAG, "SYSTEM_AVAILABLE");
                    return 1000;
                } else {
                    Log.d(TAG, "SYSTEM_UNENROLL");
                    return 1002;
                }
            case 4:
                faceManager = (FaceManager) getSystemService(Context.FACE_SERVICE);
                if (faceManager.hasEnrolledTemplates()) {
                    Log.d(TAG, "SYSTEM_AVAILABLE");
                    return 1000;
                } else {
                    Log.d(TAG, "SYSTEM_UNENROLL");
                    return 1002;
                }
            // Iris always reports not enrolled, whatever the hardware.
            case 2:
                irisManager = (IrisManager) getSystemService(Context.IRIS_SERVICE);
                Log.w(TAG, "iris is not supported");
                Log.d(TAG, "SYSTEM_UNENROLL");
                return 1002;
            // Unknown types are reported as not enrolled rather than with a separate error code.
            default:
                Log.e(TAG, String.format("unknown authType = %d", type));
                Log.d(TAG, "SYSTEM_UNENROLL");
                return 1002;
        }
    }
}
