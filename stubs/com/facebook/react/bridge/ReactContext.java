// Stand-in for React Native, whose runtime cannot run on a JVM: the context of the running React instance.
// JS is not here: each call to a JS module is logged under the tag ReactNativeJS, with its arguments.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private volatile boolean mActive;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(List<NativeModule> nativeModules) {
        for (NativeModule module : nativeModules) {
            // A repeated name replaces the earlier module; React Native rejects duplicates unless
            // overriding is allowed.
            mNativeModules.put(module.getName(), module);
        }
        mActive = true;
        Log.i("ReactNative", "React instance running with native modules " + mNativeModules.keySet());
    }

    public boolean hasActiveReactInstance() {
        return mActive;
    }

    public NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
                (proxy, method, args) -> {
                    Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName() + " " + Arrays.toString(args));
                    return null;
                }));
    }

    public void destroy() {
        mActive = false;
        for (NativeModule module : mNativeModules.values()) {
            module.onCatalystInstanceDestroy();
        }
    }
}
