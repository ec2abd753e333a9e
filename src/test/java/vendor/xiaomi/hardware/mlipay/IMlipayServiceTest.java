/*
 * Checks that IMlipayService's proxy asks a remote binder for the interface version and hash,
 * using the transaction codes that generated AIDL code reserves for them.
 */
package vendor.xiaomi.hardware.mlipay;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMlipayServiceTest {
    /** A remote service answering version and hash on the codes that generated AIDL code uses. */
    @Test
    public void proxyAsksVersionAndHashOnGeneratedCodes() throws Exception {
        // A bare Binder has no local interface attached, so asInterface wraps it in a Proxy and
        // every call goes through onTransact.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(IMlipayService.DESCRIPTOR);
                reply.writeNoException();
                // These are the two codes just below IBinder.LAST_CALL_TRANSACTION (16777215): one
                // less for the version and two less for the hash.
                if (code == 16777214) {
                    reply.writeInt(IMlipayService.VERSION);
                } else if (code == 16777213) {
                    reply.writeString(IMlipayService.HASH);
                } else {
                    // Any other code returns false, which makes transact report it as unknown.
                    return false;
                }
                return true;
            }
        };
        IMlipayService proxy = IMlipayService.Stub.asInterface(remote);
        assertEquals(IMlipayService.VERSION, proxy.getInterfaceVersion());
        assertEquals(IMlipayService.HASH, proxy.getInterfaceHash());
    }
}
