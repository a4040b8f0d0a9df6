// Stand-in for RuStore's core SDK (not served): RuStore is too old.
package ru.rustore.sdk.core.exception;

public class RuStoreOutdatedException extends RuStoreException {
    public RuStoreOutdatedException() {
        super("RuStore is too old");
    }
}
