/*
 * Stand-in for the vendor IFAA HAL as an AIDL service (a device service that cannot be had here).
 * register() adds it to Robolectric's service manager under IIFAA.DESCRIPTOR + "/default", declared
 * and available (Robolectric's reset keeps added services but not their availability), so that
 * checkService and waitForDeclaredService find it; die() tells the linked recipients that
 * it has died, as the device's service manager would.
 */
package org.zenletra.stubs;

import android.os.IBinder;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.List;

import vendor.meizu.ifaa.IIFAA;

public class IFAAHalAidl extends IIFAA.Stub {
    public final IFAAHalCommands commands = new IFAAHalCommands();
    private final List<IBinder.DeathRecipient> mRecipients = new ArrayList<>();

    public IFAAHalAidl register () {
        String name = IIFAA.DESCRIPTOR + "/default";
        ShadowServiceManager.addBinderService(name, IIFAA.class, this);
        ShadowServiceManager.setServiceDeclaredOrNot(name, true);
        ShadowServiceManager.setServiceAvailability(name, true);
        return this;
    }

    public void die () {
        for (IBinder.DeathRecipient recipient : new ArrayList<>(mRecipients)) {
            recipient.binderDied();
        }
    }

    @Override
    public byte[] processCmd (byte[] input) throws RemoteException {
        return commands.reply(input);
    }

    @Override
    public void linkToDeath (IBinder.DeathRecipient recipient, int flags) {
        mRecipients.add(recipient);
    }

    @Override
    public boolean unlinkToDeath (IBinder.DeathRecipient recipient, int flags) {
        return mRecipients.remove(recipient);
    }
}
