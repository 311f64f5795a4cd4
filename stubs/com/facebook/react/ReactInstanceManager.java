// Stand-in for React Native, whose runtime cannot run on a JVM: the React instance, one context holding each package's native modules.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final ReactApplicationContext mReactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mReactContext = new ReactApplicationContext(context);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(mReactContext));
        }
        mReactContext.initializeWithInstance(modules);
    }

    /**
     * Never null here; React Native's is null before startup.
     */
    public ReactContext getCurrentReactContext() {
        return mReactContext;
    }

    public void destroy() {
        mReactContext.destroy();
    }
}
