package com.valronor.clinics.api;

/**
 * Reads the status codes of the service responses.
 */
public final class ErrorHelper {

    private ErrorHelper() {
    }

    public static boolean isSuccess(int statusCode) {
        return statusCode == 200;
    }
}
