/*
 * The service that Android creates for IFAAManagerBiometrics. Binding runs onBind(), which fills
 * the sensor bitmask, and hands a client in the same process the manager.
 */
package org.zenletra.android.manager;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class IFAAManagerService extends IFAAManagerBiometrics {
    public class LocalBinder extends Binder {
        public IFAAManagerBiometrics getManager () {
            return IFAAManagerService.this;
        }
    }

    @Override
    public IBinder onBind (Intent intent) {
        onBind();
        return new LocalBinder();
    }
}
