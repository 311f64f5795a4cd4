// Stand-in for React Native, whose runtime cannot run on a JVM: the host with React Native's defaults; the JS engine is not here.
package com.facebook.react.defaults;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

public abstract class DefaultReactNativeHost extends ReactNativeHost {
    protected DefaultReactNativeHost(Application application) {
        super(application);
    }

    protected Boolean isHermesEnabled() {
        return null;
    }
}
