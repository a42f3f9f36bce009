// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage): the storage of one
// app instance, rooted at its options' bucket.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;

public class FirebaseStorage {
    private final FirebaseApp app;

    private FirebaseStorage(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return new FirebaseStorage(app);
    }

    public StorageReference getReference() {
        return new StorageReference(app.getOptions() == null ? null : app.getOptions().getStorageBucket(), "");
    }
}
