package net.talterel.sdk.exception;

/**
 * Stand-in for the talterel SDK's security exception.
 */
public class AdcSecurityException extends Exception {
    public AdcSecurityException(String message) {
        super(message);
    }
}
