/*
 * Registers the app's three native modules with React Native, so that JS can reach the eligibility
 * flags, the Fire TV notifications and the OTA update checks through the app's React instance; the
 * package supplies modules only and no views.
 */
package modules;

import com.amazon.tv.earlyaccess.EarlyAccessNotificationBridge;
import com.amazon.tv.earlyaccess.EarlyAccessOTABridge;
import com.amazon.tv.earlyaccess.EligibilityBridge;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class EarlyAccessPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each module is built with the same React context, and the tests look each one up by its
        // getName(); Arrays.asList gives a fixed-size list, so callers must copy it before adding
        // to it.
        return Arrays.asList(
                new EligibilityBridge(reactContext),
                new EarlyAccessNotificationBridge(reactContext),
                new EarlyAccessOTABridge(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // JS calls these modules but never renders a native view from them, so there are no view
        // managers.
        return Collections.emptyList();
    }
}
