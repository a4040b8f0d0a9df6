// Stand-in for RuStore's core SDK (not served): RuStore is not installed.
package ru.rustore.sdk.core.exception;

public class RuStoreNotInstalledException extends RuStoreException {
    public RuStoreNotInstalledException() {
        super("RuStore is not installed");
    }
}
