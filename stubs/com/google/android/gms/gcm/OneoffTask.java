// Stand-in for Google Play services' OneoffTask (play-services-gcm, not served): a task run once,
// by a GcmTaskService, within a window of seconds from now.
package com.google.android.gms.gcm;

import android.os.Bundle;

public class OneoffTask {
    final Class<? extends GcmTaskService> service;
    final String tag;
    final Bundle extras;
    final long windowStartSeconds;
    final long windowEndSeconds;
    final int requiredNetwork;
    final boolean updateCurrent;

    private OneoffTask(Builder b) {
        service = b.service;
        tag = b.tag;
        extras = b.extras;
        windowStartSeconds = b.windowStart;
        windowEndSeconds = b.windowEnd;
        requiredNetwork = b.requiredNetwork;
        updateCurrent = b.updateCurrent;
    }

    public static class Builder {
        private Class<? extends GcmTaskService> service;
        private String tag;
        private Bundle extras;
        private long windowStart;
        private long windowEnd;
        private int requiredNetwork;
        private boolean updateCurrent;

        public Builder setService(Class<? extends GcmTaskService> service) { this.service = service; return this; }
        public Builder setTag(String tag) { this.tag = tag; return this; }
        public Builder setExtras(Bundle extras) { this.extras = extras; return this; }
        public Builder setExecutionWindow(long startSeconds, long endSeconds) { windowStart = startSeconds; windowEnd = endSeconds; return this; }
        public Builder setRequiredNetwork(int requiredNetwork) { this.requiredNetwork = requiredNetwork; return this; }
        public Builder setUpdateCurrent(boolean updateCurrent) { this.updateCurrent = updateCurrent; return this; }

        /**
         * Only the service and tag are checked here; the library's build also rejects a task whose
         * execution window was never set.
         */
        public OneoffTask build() {
            if (service == null || tag == null) {
                throw new IllegalArgumentException("A service and a tag are required");
            }
            return new OneoffTask(this);
        }
    }
}
