package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' Task (app store, not rebuilt): a task that has already
 * succeeded with its result.
 */
public class Task<T> {

    private final T _result;

    public Task(T result) {
        _result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(_result);
        return this;
    }
}
