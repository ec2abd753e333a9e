/*
 * Stand-in for hwservicemanager: a Robolectric shadow of android.os.HwBinder, applied with
 * @Config(shadows = ShadowHwBinder.class). getService returns the HIDL binder registered for that
 * interface and instance, and throws NoSuchElementException otherwise, as the device does.
 */
package org.zenletra.stubs;

import android.os.HwBinder;
import android.os.IHwBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

@Implements(value = HwBinder.class, isInAndroidSdk = false)
public class ShadowHwBinder {
    private static final Map<String, IHwBinder> sServices = new HashMap<>();

    public static void register (String iface, String serviceName, IHwBinder binder) {
        sServices.put(iface + "/" + serviceName, binder);
    }

    public static void reset () {
        sServices.clear();
    }

    @Implementation
    protected static IHwBinder getService (String iface, String serviceName, boolean retry) {
        IHwBinder binder = sServices.get(iface + "/" + serviceName);
        if (binder == null) {
            throw new NoSuchElementException(iface + "/" + serviceName);
        }
        return binder;
    }
}
