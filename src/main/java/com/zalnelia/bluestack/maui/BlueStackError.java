/*
 * Carries an error code and message, converted from an SDK exception, to app listeners.
 */
package com.zalnelia.bluestack.maui;

import com.soltebex.exceptions.MAdvertiseException;

public class BlueStackError {
    private final int errorCode;
    private final String errorMessage;

    private BlueStackError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * An MAdvertiseException keeps its own code, and any other exception gets code -1; both keep
     * the exception's message. The constructor is private, so this is the only way to build one.
     */
    public static BlueStackError from(Exception e) {
        if (e instanceof MAdvertiseException) {
            final MAdvertiseException mAdvertiseException = (MAdvertiseException) e;
            return new BlueStackError(mAdvertiseException.getErrorCode(), mAdvertiseException.getMessage());
        } else {
            return new BlueStackError(-1, e.getMessage());
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
