// Stand-in for Firebase's FirebaseOptions (com.google.firebase:firebase-common): the ids and keys
// an app instance is created with.
package com.google.firebase;

/**
 * Holds the four strings set on its builder; unset ones stay null.
 */
public final class FirebaseOptions {
    private final String applicationId;
    private final String apiKey;
    private final String projectId;
    private final String storageBucket;

    private FirebaseOptions(Builder b) {
        applicationId = b.applicationId;
        apiKey = b.apiKey;
        projectId = b.projectId;
        storageBucket = b.storageBucket;
    }

    public String getApplicationId() { return applicationId; }
    public String getApiKey() { return apiKey; }
    public String getProjectId() { return projectId; }
    public String getStorageBucket() { return storageBucket; }

    public static final class Builder {
        private String applicationId;
        private String apiKey;
        private String projectId;
        private String storageBucket;

        public Builder setApplicationId(String applicationId) { this.applicationId = applicationId; return this; }
        public Builder setApiKey(String apiKey) { this.apiKey = apiKey; return this; }
        public Builder setProjectId(String projectId) { this.projectId = projectId; return this; }
        public Builder setStorageBucket(String storageBucket) { this.storageBucket = storageBucket; return this; }

        /**
         * Builds even with no application id, unlike Firebase, which requires one.
         */
        public FirebaseOptions build() {
            return new FirebaseOptions(this);
        }
    }
}
