package com.google.android.play.core.appupdate;

/**
 * Stand-in for Play Core's update info (app store, not rebuilt).
 */
public class AppUpdateInfo {

    private final int _updateAvailability;

    public AppUpdateInfo(int updateAvailability) {
        _updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return _updateAvailability;
    }
}
