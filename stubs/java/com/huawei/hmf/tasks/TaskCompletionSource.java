// Stand-in for Huawei's task library: the side that ends a task.
package com.huawei.hmf.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() {
        return task;
    }

    public void setResult(T result) {
        task.end(result, null);
    }

    public void setException(Exception exception) {
        task.end(null, exception);
    }
}
