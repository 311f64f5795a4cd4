// Stand-in for React Native, whose runtime cannot run on a JVM: the activity delegate; there is no Fabric renderer here.
package com.facebook.react.defaults;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

public class DefaultReactActivityDelegate extends ReactActivityDelegate {
    public DefaultReactActivityDelegate(ReactActivity activity, String mainComponentName, boolean fabricEnabled) {
        // Ignores fabricEnabled, unlike React Native, which enables Fabric from it.
        super(activity, mainComponentName);
    }
}
