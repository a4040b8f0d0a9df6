// Stand-in for Huawei's task library: told when a task ends either way.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
