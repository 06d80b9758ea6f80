/*
 * Stand-in for Firebase Cloud Storage's FileDownloadTask, whose snapshot a finished download hands
 * to its listeners.
 */
package com.google.firebase.storage;

public class FileDownloadTask {
    public static class TaskSnapshot {
    }
}
