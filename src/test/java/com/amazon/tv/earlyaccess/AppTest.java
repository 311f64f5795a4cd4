package com.amazon.tv.earlyaccess;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's jobs: app start. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartInitialisesSoLoaderAndBuildsModules() {
        assertTrue(app instanceof MainApplication);
        assertTrue(SoLoader.isInitialized());
        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        assertTrue(context.hasActiveReactInstance());
        assertTrue(context.getNativeModule("EligibilityBridge") instanceof EligibilityBridge);
        assertTrue(context.getNativeModule("EarlyAccessNotificationBridge") instanceof EarlyAccessNotificationBridge);
        assertTrue(context.getNativeModule("EarlyAccessOTABridge") instanceof EarlyAccessOTABridge);
    }
}

