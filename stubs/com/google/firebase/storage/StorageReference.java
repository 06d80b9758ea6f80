/*
 * Stand-in for Firebase Cloud Storage's StorageReference: a path to an object of the bucket
 * folder that the system property "firebase.storage.dir" names.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** Copies the object to destinationFile off the main thread; fails if there is no object. */
    public Task<FileDownloadTask.TaskSnapshot> getFile(final File destinationFile) {
        final TaskCompletionSource<FileDownloadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bucket = System.getProperty("firebase.storage.dir");
                File object = new File(bucket == null ? "" : bucket, path);
                try {
                    if (bucket == null || !object.isFile()) throw new FileNotFoundException("Object does not exist: " + path);
                    Files.copy(object.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    source.setResult(new FileDownloadTask.TaskSnapshot());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }
}
