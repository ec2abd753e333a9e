/*
 * Robolectric tests of IFAAManagerBiometrics, obtained each time through the service's
 * LocalBinder. HAL objects are registered with ShadowServiceManager for AIDL and ShadowHwBinder
 * for HIDL, then their template IDs are set. Because the manager reads device state when it is
 * bound, each test arranges properties, services and HALs first and only then calls bind(). setUp
 * turns off whatever an earlier test left registered. The first group checks one public job per
 * test, and the second checks the rules those jobs rest on.
 */
package org.zenletra.android.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.face.IFaceService;
import android.hardware.fingerprint.FingerprintManager;
import android.os.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.zenletra.stubs.IFAAHalAidl;
import org.zenletra.stubs.IFAAHalHidl;
import org.zenletra.stubs.ShadowHwBinder;

import vendor.meizu.ifaa.IIFAA;

/**
 * The 1440 dp width is the display width that the sensor-location test scales to, and the shadow
 * redirects HwBinder.getService to ShadowHwBinder's map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1440dp-h3120dp", shadows = ShadowHwBinder.class)
public class IFAAManagerBiometricsTest {
    /**
     * The first two are the activity actions startBIOManager is expected to open, and the third is
     * the getExtInfo key for the sensor rectangle.
     */
    private static final String FP_MANAGEMENT = "com.meizu.intent.action.FPManagement";
    private static final String SECURITY_SETTINGS = "android.settings.SECURITY_SETTINGS";
    private static final String SENSOR_LOCATION = "org.zenletra.ext.key.GET_SENSOR_LOCATION";

    private Application context;

    @Before
    public void setUp () {
        // Robolectric keeps the services that an earlier test added.
        ShadowServiceManager.setServiceAvailability(IIFAA.DESCRIPTOR + "/default", false);
        // The face service is turned off too, because
        // bindingReportsFingerprintThenInDisplayAndFace turns it on.
        ShadowServiceManager.setServiceAvailability("face", false);
        // Empties the HIDL map, so a HIDL HAL from an earlier test cannot answer.
        ShadowHwBinder.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /** Creates and binds the service as Android does, and takes the manager from its binder. */
    private static IFAAManagerBiometrics bind () {
        // create() runs onCreate before onBind, the same order Android uses.
        IFAAManagerService service = Robolectric.buildService(IFAAManagerService.class).create().get();
        return ((IFAAManagerService.LocalBinder) service.onBind(new Intent())).getManager();
    }

    /**
     * Builds a 12-byte request with IFAAHalCommands' ID-list code at offset 4, the type at offset
     * 8 and zeros in bytes 0 to 3.
     */
    private static byte[] idListRequest (int type) {
        byte[] input = new byte[12];
        IFAAUtils.write32bit(6291461, input, 4);
        IFAAUtils.write32bit(type, input, 8);
        return input;
    }

    /**
     * An action counts as available only once an activity resolves for it, and the refusal tests
     * depend on leaving it unresolved.
     */
    private void resolves (String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.settings";
        info.activityInfo.name = action;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    private String nextStartedAction () {
        // Takes the oldest started activity off the queue, or gives null when nothing was started.
        Intent intent = shadowOf(context).getNextStartedActivity();
        return intent == null ? null : intent.getAction();
    }

    private void secureWithFingerprints (int count) {
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        ((ShadowFingerprintManager) Shadow.extract(context.getSystemService(FingerprintManager.class)))
                .setDefaultFingerprints(count);
    }

    // One test a job

    @Test
    public void bindingReportsFingerprintThenInDisplayAndFace () {
        // With no in-display property and no face service, only bit 0x1 is expected.
        assertEquals(0x1, bind().getSupportBIOTypes(context));

        ShadowSystemProperties.override("vendor.meizu.fingerprint.in-display", "true");
        ShadowServiceManager.addBinderService("face", IFaceService.class, new IFaceService.Default());
        ShadowServiceManager.setServiceAvailability("face", true);
        // 0x15 is 0x1 plus 0x4 and 0x10, which appear once the in-display property and the face
        // service are set before this second bind.
        assertEquals(0x15, bind().getSupportBIOTypes(context));
    }

    @Test
    public void startBIOManagerOpensVendorScreenElseSecuritySettings () {
        resolves(FP_MANAGEMENT);
        resolves(SECURITY_SETTINGS);
        IFAAManagerBiometrics manager = bind();

        // Type 17 is expected to go to the vendor screen and type 4 to security settings.
        assertEquals(0, manager.startBIOManager(context, 17));
        assertEquals(FP_MANAGEMENT, nextStartedAction());
        assertEquals(0, manager.startBIOManager(context, 4));
        assertEquals(SECURITY_SETTINGS, nextStartedAction());
    }

    @Test
    public void processCmdReturnsTheAidlHalReply () {
        new IFAAHalAidl().register().commands.setTemplates(1, 0x1234);

        byte[] reply = bind().processCmd(context, idListRequest(1));

        // The reply is expected unchanged from the HAL: status 0, count 1, then the record for
        // type 1 with ID 0x1234, stored little-endian as 34 12.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0x34, 0x12, 0, 0}, reply);
    }

    @Test
    public void getIDListGivesOneIdPerRecord () {
        // Two IDs under type 17 give two records, and each record adds one ID to the list.
        new IFAAHalAidl().register().commands.setTemplates(17, 7, 0x12345678);

        assertArrayEquals(new int[] {7, 0x12345678}, bind().getIDList(17));
    }

    @Test
    public void sensorLocationIsScaledToTheDisplayWidth () {
        // The expected start is the scaled centre minus half the scaled size: 720 − 200/2 = 620
        // and 2400 − 160/2 = 2320.
        ShadowSystemProperties.override("vendor.meizu.fingerprint.x", "540");
        ShadowSystemProperties.override("vendor.meizu.fingerprint.y", "1800");
        ShadowSystemProperties.override("vendor.meizu.fingerprint.width", "150");
        ShadowSystemProperties.override("vendor.meizu.fingerprint.height", "120");

        // 1440 / 1080: x 720, y 2400, width 200, height 160
        assertEquals("{'type':0,'fullView':{'startX':620,'startY':2320,'width':200,'height':160,'navConflict':true}}",
                bind().getExtInfo(0, SENSOR_LOCATION));
    }

    @Test
    public void deviceModelComesFromProperty () {
        ShadowSystemProperties.override("ro.product.mobile.name", "m2021");

        assertEquals("MEIZU-M2021", bind().getDeviceModel());
    }

    @Test
    public void versionComesFromProperty () {
        ShadowSystemProperties.override("vendor.meizu.ifaa.version", "3");

        assertEquals(3, bind().getVersion());
    }

    @Test
    public void enrolledFingerprintIsAvailable () {
        secureWithFingerprints(1);

        // A secure device with one enrolled fingerprint is expected to report 1000.
        assertEquals(1000, bind().getEnabled(1));
    }

    // The rules the jobs rest on

    @Test
    public void aidlHalIsChosenOverHidl () {
        // The two HALs hold different IDs for type 1, so the returned ID shows which one answered.
        new IFAAHalHidl().register().commands.setTemplates(1, 2);
        new IFAAHalAidl().register().commands.setTemplates(1, 1);

        assertArrayEquals(new int[] {1}, bind().getIDList(1));
    }

    @Test
    public void hidlHalServesWithoutAidl () {
        IFAAHalHidl hal = new IFAAHalHidl().register();
        hal.commands.setTemplates(4, 40, 41);
        IFAAManagerBiometrics manager = bind();

        assertArrayEquals(new int[] {40, 41}, manager.getIDList(4));
        // A non-zero status becomes an 8-byte reply holding it, and an empty list.
        assertArrayEquals(new byte[] {2, 1, 0, 0, 0, 0, 0, 0}, manager.processCmdV2(context, idListRequest(1)));
        assertArrayEquals(new int[0], manager.getIDList(1));
    }

    @Test
    public void unknownTypeGivesEmptyListWithoutAskingTheHal () {
        // The HAL does hold an ID for type 3, so the empty result shows that the manager filters
        // that type before sending any request.
        new IFAAHalAidl().register().commands.setTemplates(3, 9);

        assertArrayEquals(new int[0], bind().getIDList(3));
    }

    @Test
    public void noHalGivesNullReply () {
        // setUp left neither an AIDL service nor a HIDL binder, so the call has nothing to reach.
        assertNull(bind().processCmd(context, idListRequest(1)));
    }

    @Test
    public void halDeathReconnectsOnNextCommand () {
        IFAAHalHidl hidl = new IFAAHalHidl().register();
        hidl.commands.setTemplates(1, 1);
        IFAAManagerBiometrics overHidl = bind();
        assertArrayEquals(new int[] {1}, overHidl.getIDList(1));
        // die() calls the manager's death recipient, and the next getIDList must reach the newly
        // registered HAL, which holds ID 2.
        hidl.die();
        new IFAAHalHidl().register().commands.setTemplates(1, 2);
        assertArrayEquals(new int[] {2}, overHidl.getIDList(1));

        // The second HIDL HAL is still registered, so this freshly bound manager also shows that
        // AIDL wins.
        IFAAHalAidl aidl = new IFAAHalAidl().register();
        aidl.commands.setTemplates(1, 3);
        IFAAManagerBiometrics overAidl = bind();
        assertArrayEquals(new int[] {3}, overAidl.getIDList(1));
        aidl.die();
        new IFAAHalAidl().register().commands.setTemplates(1, 4);
        assertArrayEquals(new int[] {4}, overAidl.getIDList(1));
    }

    @Test
    public void startBIOManagerRefuses () {
        IFAAManagerBiometrics manager = bind();
        // Nothing resolves yet, so type 1 is refused.
        assertEquals(-1, manager.startBIOManager(context, 1));

        resolves(SECURITY_SETTINGS);
        // Types 2 and 3 are refused even though security settings resolves.
        assertEquals(-1, manager.startBIOManager(context, 2));
        assertEquals(-1, manager.startBIOManager(context, 3));
        // A null context is refused, and no activity has been started.
        assertEquals(-1, manager.startBIOManager(null, 1));
        assertNull(nextStartedAction());
    }

    @Test
    public void enabledChecksRunInOrder () {
        IFAAManagerBiometrics manager = bind();
        // With no secure lock screen and no fingerprints, the result is 1003.
        assertEquals(1003, manager.getEnabled(1));

        secureWithFingerprints(0);
        // A secure device with zero fingerprints gives 1002, for type 2 as well as type 1.
        assertEquals(1002, manager.getEnabled(1));
        assertEquals(1002, manager.getEnabled(2));

        shadowOf(context.getSystemService(UserManager.class)).setUserUnlocked(false);
        // A locked user gives 1001 even though the state that gave 1002 is unchanged, so the
        // unlock check wins over it.
        assertEquals(1001, manager.getEnabled(1));
    }

    @Test
    public void otherExtKeyAndUnsetModel () {
        IFAAManagerBiometrics manager = bind();

        // An unknown key is expected to give null, and an unset model property an empty string.
        assertNull(manager.getExtInfo(0, "org.zenletra.ext.key.OTHER"));
        assertEquals("", manager.getDeviceModel());
    }
}
