package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' success listener (app store, not rebuilt).
 */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
