// Stand-in for MindSpore Lite (its native engine is not served): the session's settings; only
// the CPU (device type 0) with at least one thread is supported.
package com.mindspore.lite.config;

public class MSConfig {
    private boolean ready;

    public boolean init(int deviceType, int threadNum, int cpuBindMode) {
        ready = deviceType == 0 && threadNum > 0;
        return ready;
    }

    public boolean isReady() {
        return ready;
    }

    public void free() {
        ready = false;
    }
}
