package com.galvaren.printicularsdk.api;

/**
 * Thrown when the SDK is set up with missing settings, and passed to subscribers when a template
 * page cannot be read.
 */
public class PrinticularSdkException extends Exception {

    /**
     * The message is the only detail carried; no cause is attached.
     */
    public PrinticularSdkException(String message) {
        super(message);
    }
}
