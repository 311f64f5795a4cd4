// Stand-in for React Native, whose runtime cannot run on a JVM: starts the React instance and runs the main component in a root view.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.modules.appregistry.AppRegistry;

public class ReactActivityDelegate {
    private final Activity mActivity;
    private final String mMainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        mActivity = activity;
        mMainComponentName = mainComponentName;
    }

    protected void onCreate(Bundle savedInstanceState) {
        loadApp(mMainComponentName);
    }

    protected void loadApp(String appKey) {
        ReactInstanceManager manager = ((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager();
        // A plain FrameLayout here, where React Native uses a ReactRootView.
        mActivity.setContentView(new FrameLayout(mActivity));
        manager.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(appKey, Arguments.createMap());
    }
}
