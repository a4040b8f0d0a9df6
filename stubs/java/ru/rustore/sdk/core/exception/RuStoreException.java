// Stand-in for RuStore's core SDK (not served): why a RuStore feature can't be had.
package ru.rustore.sdk.core.exception;

public class RuStoreException extends RuntimeException {
    public RuStoreException(String message) {
        super(message);
    }
}
