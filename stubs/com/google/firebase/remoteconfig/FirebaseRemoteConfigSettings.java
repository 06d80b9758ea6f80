/*
 * Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings: with no remote server there
 * is no fetch for developer mode to change.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
