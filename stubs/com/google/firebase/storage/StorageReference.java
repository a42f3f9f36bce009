// Stand-in for Cloud Storage for Firebase's StorageReference (com.google.firebase:firebase-storage):
// a bucket and a path inside it.
package com.google.firebase.storage;

public class StorageReference {
    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
