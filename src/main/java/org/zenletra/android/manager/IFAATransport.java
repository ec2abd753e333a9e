/*
 * Carries an opaque command buffer to the biometric HAL and returns its raw reply, so the manager
 * works the same over AIDL or HIDL.
 */
package org.zenletra.android.manager;

public interface IFAATransport {
    byte[] processCmd (byte[] input);
}
