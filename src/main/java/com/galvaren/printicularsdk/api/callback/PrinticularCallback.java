package com.galvaren.printicularsdk.api.callback;

import com.galvaren.printicularsdk.model.PrinticularSdkError;

/**
 * Receives the outcome of one SDK call: the parsed body, which may be null, or the error.
 */
public interface PrinticularCallback<T> {

    void onSuccess(T result);

    /**
     * Gets an SDK error object rather than a Throwable.
     */
    void onFailure(PrinticularSdkError sdkError);
}
