package com.example.estewardslib.util;

/**
 * One request for OptData: callData runs off the main thread and returns the reply, showData gets
 * the parsed reply on the main thread.
 */
public interface QueryData<T> {
    String callData();

    void showData(T t);
}
