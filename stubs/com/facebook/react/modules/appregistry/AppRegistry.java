// Stand-in for React Native, whose runtime cannot run on a JVM: the JS module that runs components and headless tasks.
package com.facebook.react.modules.appregistry;

import com.facebook.react.bridge.WritableMap;

public interface AppRegistry {
    void runApplication(String appKey, WritableMap appParameters);

    void startHeadlessTask(int taskId, String taskKey, WritableMap data);
}
