package com.zalriren.snaphomework;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * The host's part, under Robolectric (the tests and the start): a device starts the app in a
 * fresh process, while Robolectric runs every test in one, where the app's network threads may
 * still post to the main thread after their test has ended. Before each test, as in a new
 * process, the main thread's queue starts empty. Robolectric loads this through META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ShadowPausedLooper.resetLoopers();
    }
}
