/*
 * Activity that hosts the React Native root component registered as
 * com.amazon.tv.earlyaccess.main, with Fabric turned on or off by the default new-architecture
 * entry point.
 */
package com.amazon.tv.earlyaccess;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        // Must match the component name the JS side registers with AppRegistry.
        return "com.amazon.tv.earlyaccess.main";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new DefaultReactActivityDelegate(
            this,
            getMainComponentName(),
            DefaultNewArchitectureEntryPoint.getFabricEnabled()
        );
    }
}
