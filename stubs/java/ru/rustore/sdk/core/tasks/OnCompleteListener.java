// Stand-in for RuStore's core SDK (not served): told once when a task ends.
package ru.rustore.sdk.core.tasks;

public interface OnCompleteListener<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
