// Stand-in for React Native, whose runtime cannot run on a JVM: which JS task to run headless, with what data and timeout.
package com.facebook.react.jstasks;

import com.facebook.react.bridge.WritableMap;

public class HeadlessJsTaskConfig {
    private final String mTaskKey;
    private final WritableMap mData;
    private final long mTimeout;

    /**
     * Ignores allowedInForeground, which React Native keeps and exposes.
     */
    public HeadlessJsTaskConfig(String taskKey, WritableMap data, long timeout, boolean allowedInForeground) {
        mTaskKey = taskKey;
        mData = data;
        mTimeout = timeout;
    }

    public String getTaskKey() {
        return mTaskKey;
    }

    public WritableMap getData() {
        return mData;
    }

    public long getTimeout() {
        return mTimeout;
    }
}
