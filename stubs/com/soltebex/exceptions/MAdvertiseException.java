/*
 * Stand-in for the ad SDK's core (an ad service, not rebuilt): a failed start or request, with its code.
 */
package com.soltebex.exceptions;

public class MAdvertiseException extends Exception {
    private final int errorCode;

    public MAdvertiseException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
