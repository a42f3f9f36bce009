/*
 * Keeps OMEMO trust decisions in memory, keyed first by device and then by fingerprint, so none of
 * them outlive this object. A lookup with no record at either level reports undecided. setTrust
 * creates a device's inner map on first use and overwrites any earlier state for the same
 * fingerprint.
 */
package com.lorvevio.chat;

import com.lorvevio.core.helper.Lo;

import java.util.HashMap;

import org.jivesoftware.smackx.omemo.internal.OmemoDevice;
import org.jivesoftware.smackx.omemo.trust.OmemoFingerprint;
import org.jivesoftware.smackx.omemo.trust.OmemoTrustCallback;
import org.jivesoftware.smackx.omemo.trust.TrustState;

public class InMemoryTrustCallback implements OmemoTrustCallback {

    // <Device, Fingerprint, TrustState>
    private final HashMap<OmemoDevice, HashMap<OmemoFingerprint, TrustState>> trustStates = new HashMap<>();

    @Override
    public TrustState getTrust(OmemoDevice device, OmemoFingerprint fingerprint) {
        Lo.g("EphemeralTrustCallback, getTrust device: " + device);

        HashMap<OmemoFingerprint, TrustState> deviceStates = trustStates.get(device);
        if (deviceStates == null) {
            // A device never passed to setTrust has no inner map, so it is undecided for every
            // fingerprint.
            return TrustState.undecided;
        }

        TrustState state = deviceStates.get(fingerprint);
        return state != null ? state : TrustState.undecided;
    }

    @Override
    public void setTrust(OmemoDevice device, OmemoFingerprint fingerprint, TrustState state) {
        Lo.g("EphemeralTrustCallback, setTrust device: " + device);

        HashMap<OmemoFingerprint, TrustState> deviceStates = trustStates.get(device);
        if (deviceStates == null) {
            deviceStates = new HashMap<>();
            trustStates.put(device, deviceStates);
        }
        deviceStates.put(fingerprint, state);
    }

}
