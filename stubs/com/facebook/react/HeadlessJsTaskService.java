// Stand-in for React Native, whose runtime cannot run on a JVM: a service that runs a JS task headless in the app's React instance.
// With no JS engine here, a task ends when its timeout passes on the main looper, as React Native ends one that outlives it.
package com.facebook.react;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.modules.appregistry.AppRegistry;

public abstract class HeadlessJsTaskService extends Service {
    private static int sLastTaskId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig taskConfig = getTaskConfig(intent);
        if (taskConfig != null) {
            startTask(taskConfig);
        }
        return START_NOT_STICKY;
    }

    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        return null;
    }

    protected void startTask(HeadlessJsTaskConfig taskConfig) {
        int taskId = ++sLastTaskId;
        getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getJSModule(AppRegistry.class)
                .startHeadlessTask(taskId, taskConfig.getTaskKey(), taskConfig.getData());
        new Handler(Looper.getMainLooper()).postDelayed(() -> onHeadlessJsTaskFinish(taskId), taskConfig.getTimeout());
    }

    /**
     * Empty here; in React Native it stops the service once no task is left.
     */
    public void onHeadlessJsTaskFinish(int taskId) {
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
