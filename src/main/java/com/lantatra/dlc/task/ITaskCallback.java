package com.lantatra.dlc.task;

/**
 * A task reports exactly one of these when it is done.
 */
public interface ITaskCallback {
    void onFinished();

    void onError(String message, int code);
}
