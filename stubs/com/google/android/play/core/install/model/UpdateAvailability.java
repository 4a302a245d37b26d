package com.google.android.play.core.install.model;

/**
 * Stand-in for Play Core's update availability values (app store, not rebuilt).
 */
public class UpdateAvailability {
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
}
