// Stand-in for RuStore's core SDK (not served): a result that arrives later, told to its listeners.
package ru.rustore.sdk.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Throwable throwable;
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();

    public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            tell(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized void setResult(T result) {
        finish(result, null);
    }

    public synchronized void setException(Throwable throwable) {
        finish(null, throwable);
    }

    private void finish(T result, Throwable throwable) {
        if (complete) {
            return;
        }
        complete = true;
        this.result = result;
        this.throwable = throwable;
        for (OnCompleteListener<T> listener : listeners) {
            tell(listener);
        }
        listeners.clear();
    }

    private void tell(OnCompleteListener<T> listener) {
        if (throwable != null) {
            listener.onFailure(throwable);
        } else {
            listener.onSuccess(result);
        }
    }
}
