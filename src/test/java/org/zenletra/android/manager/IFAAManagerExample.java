/*
 * The start: registers a stand-in AIDL HAL with a few template IDs, lets Robolectric create and
 * bind the service, takes the manager from the binder and prints what each public call returns.
 * Run with: mvn -q test -Dtest=IFAAManagerExample
 */
package org.zenletra.android.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.face.IFaceService;
import android.hardware.fingerprint.FingerprintManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.zenletra.stubs.IFAAHalAidl;

import java.util.Arrays;

/**
 * The same 1440 dp width as the tests, so the sensor rectangle is scaled the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1440dp-h3120dp")
public class IFAAManagerExample {
    @Test
    public void run () {
        // Sends android.util.Log output to standard out, so the manager's log lines appear among
        // the printed results.
        ShadowLog.stream = System.out;
        IFAAHalAidl hal = new IFAAHalAidl().register();
        // Type 1 gets two IDs and type 4 gets one, which are the lists the loop at 520 prints.
        hal.commands.setTemplates(1, 0x1101, 0x1102);
        hal.commands.setTemplates(4, 0x4401);
        // The manager reads these properties when it is bound, so they must be set before the
        // service is created and bound.
        ShadowSystemProperties.override("vendor.meizu.fingerprint.in-display", "true");
        ShadowSystemProperties.override("vendor.meizu.fingerprint.x", "540");
        ShadowSystemProperties.override("vendor.meizu.fingerprint.y", "2000");
        ShadowSystemProperties.override("vendor.meizu.fingerprint.width", "200");
        ShadowSystemProperties.override("vendor.meizu.fingerprint.height", "200");
        ShadowSystemProperties.override("ro.product.mobile.name", "example");
        ShadowSystemProperties.override("vendor.meizu.ifaa.version", "4");
        // The application context is also where the service is created and where startBIOManager
        // starts activities.
        Context context = RuntimeEnvironment.getApplication();
        // The device's face service, a secure lock screen and two enrolled fingerprints.
        ShadowServiceManager.addBinderService("face", IFaceService.class, new IFaceService.Default());
        // Together with the fingerprint count below, this is the state that getEnabled reads.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ((ShadowFingerprintManager) Shadow.extract(context.getSystemService(FingerprintManager.class)))
                .setDefaultFingerprints(2);
        // The device's Settings app, which Robolectric's package manager does not have.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        // Without this entry, no activity would resolve for the action.
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.SecuritySettings";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.settings.SECURITY_SETTINGS"), settings);

        // Binding comes only after all state is set, because onBind takes the sensor bitmask from
        // that state.
        IFAAManagerService service = Robolectric.buildService(IFAAManagerService.class).create().get();
        IFAAManagerBiometrics manager = ((IFAAManagerService.LocalBinder) service.onBind(new Intent())).getManager();

        System.out.println("getSupportBIOTypes = 0x" + Integer.toHexString(manager.getSupportBIOTypes(context)));
        // A request of all zero bytes has code 0 at offset 4, which is not the ID-list code, so
        // the HAL gives a status-only reply.
        System.out.println("processCmd(unknown command) = "
                + Arrays.toString(manager.processCmd(context, new byte[12])));
        for (int type : new int[] {1, 4}) {
            // Each type prints one ID per template set above.
            System.out.println("getIDList(" + type + ") = " + Arrays.toString(manager.getIDList(type)));
        }
        // The key is the one for which getExtInfo builds the scaled sensor rectangle.
        System.out.println("getExtInfo(sensor location) = "
                + manager.getExtInfo(0, "org.zenletra.ext.key.GET_SENSOR_LOCATION"));
        System.out.println("getDeviceModel = " + manager.getDeviceModel());
        System.out.println("getVersion = " + manager.getVersion());
        // The device is secure with two fingerprints, and type 2 shows the result for the other
        // type.
        for (int type : new int[] {1, 2}) {
            System.out.println("getEnabled(" + type + ") = " + manager.getEnabled(type));
        }
        // Only the security-settings activity resolves, so this prints how type 1 fares without
        // the vendor screen.
        System.out.println("startBIOManager(1) = " + manager.startBIOManager(context, 1));
    }
}
