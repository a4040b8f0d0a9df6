// Stand-in for RuStore's core SDK (not served): the user is not signed in to RuStore.
package ru.rustore.sdk.core.exception;

public class RuStoreUserUnauthorizedException extends RuStoreException {
    public RuStoreUserUnauthorizedException() {
        super("the user is not signed in to RuStore");
    }
}
