/*
 * Tests each native module by calling its methods directly, the way JS would, and waiting for the
 * promise to settle. Results come back through a latch-backed promise, the flags are read from
 * Settings.Secure, posted notifications from the NotificationManager shadow, and events sent to JS
 * from the ReactNativeJS log. The OTA stub's offered updates are reset before each test, so each
 * test publishes the updates it needs and runs a check before install or lookup.
 */
package com.amazon.tv.earlyaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.provider.Settings;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateType;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The native modules' jobs, called as JS calls them through the app's React instance. */
@RunWith(RobolectricTestRunner.class)
public class BridgesTest {
    /**
     * The application was created before the test starts, so its React instance and modules
     * already exist.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactInstanceManager instance = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager();
    /**
     * Field initialisers run in order. These lookups need instance, so moving them above it would
     * throw a NullPointerException.
     */
    private final EligibilityBridge eligibility = module("EligibilityBridge");
    private final EarlyAccessNotificationBridge notifications = module("EarlyAccessNotificationBridge");
    private final EarlyAccessOTABridge ota = module("EarlyAccessOTABridge");

    @SuppressWarnings("unchecked")
    private <T> T module(String name) {
        // The cast is unchecked: a name that isn't registered gives null, and a module of another
        // type fails with ClassCastException at the field it is assigned to.
        return (T) instance.getCurrentReactContext().getNativeModule(name);
    }

    /** The JS side of a call: settled once, on whichever thread the module uses. */
    private static class JsPromise implements Promise {
        /**
         * Counted down once by either resolve or reject; a second settle changes the stored value
         * but wakes nothing.
         */
        private final CountDownLatch settled = new CountDownLatch(1);
        /**
         * Not volatile: await() on the latch makes writes from the module's thread visible to the
         * test thread.
         */
        private Object value;
        private String rejection;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled.countDown();
        }

        @Override
        public void reject(String code, String message) {
            // Keeps only the code; tests compare codes and ignore the message.
            rejection = code;
            settled.countDown();
        }

        /**
         * Waits at most 5 seconds and then fails, so a module that never settles fails the test
         * instead of hanging it.
         */
        JsPromise await() throws InterruptedException {
            assertTrue(settled.await(5, TimeUnit.SECONDS));
            return this;
        }
    }

    private interface Call {
        void to(JsPromise promise);
    }

    /**
     * Runs one call, waits for it to settle and fails if it was rejected; returns the resolved
     * value, which may be null.
     */
    private static Object resolved(Call call) throws InterruptedException {
        JsPromise promise = new JsPromise();
        call.to(promise);
        assertNull(promise.await().rejection);
        return promise.value;
    }

    /**
     * Payloads of the events sent to JS, in send order, shaped like "[name, {params}]".
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag("ReactNativeJS").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("RCTDeviceEventEmitter.emit "))
                .map(msg -> msg.substring("RCTDeviceEventEmitter.emit ".length())).collect(Collectors.toList());
    }

    /**
     * The offered list is static in the OTA stub, so each test is reset to nothing offered.
     */
    @Before
    public void offerNoUpdates() {
        OTAController.publishUpdates();
    }

    @Test
    public void eligibleFlagIsStoredInSecureSettings() throws Exception {
        // A flag that was never set reads false. setEligible resolves with the value it stored and
        // writes it as the string "true" or "false" under beta_eligible.
        assertEquals(false, resolved(eligibility::getEligible));
        assertEquals(true, resolved(p -> eligibility.setEligible(true, p)));
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "beta_eligible"));
        assertEquals(true, resolved(eligibility::getEligible));
        resolved(p -> eligibility.setEligible(false, p));
        assertEquals(false, resolved(eligibility::getEligible));
    }

    @Test
    public void enrolledFlagIsStoredApartFromEligible() throws Exception {
        assertEquals(true, resolved(p -> eligibility.setEnrolled(true, p)));
        assertEquals("true", Settings.Secure.getString(app.getContentResolver(), "beta_enrolled"));
        assertEquals(true, resolved(eligibility::getEnrolled));
        // Enrolled lives under its own key, beta_enrolled, so setting it leaves eligible reading
        // false.
        assertEquals(false, resolved(eligibility::getEligible));
    }

    /**
     * type and buttonText are added only when non-null, which exercises the paths where they are
     * absent. The notification is then read back by tag EarlyAccessNotification and id 1001, so
     * each show must post to that slot.
     */
    private Notification show(String type, String buttonText) throws Exception {
        WritableMap options = Arguments.createMap();
        options.putString("title", "Update ready");
        options.putString("description", "Install it now");
        if (type != null) options.putString("type", type);
        if (buttonText != null) options.putString("buttonText", buttonText);
        assertEquals(true, resolved(p -> notifications.showNotification(options, p)));
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification("EarlyAccessNotification", 1001);
    }

    @Test
    public void showNotificationPostsFireTvNotification() throws Exception {
        // Type "error" selects the error icon. With a buttonText, the notification also gets an
        // intent that opens MainActivity and a menu button with that label.
        Notification error = show("error", "Open");
        assertEquals("earlyaccess_toast", error.getChannelId());
        assertEquals("firetv_notification", error.category);
        assertEquals("Update ready", error.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Install it now", error.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_notification_error, error.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(), shadowOf(error.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("Open", error.extras.getString("menu_button_text"));

        // Type "success" selects the sync icon. With no type and no buttonText, the notification
        // gets the info icon and no content intent.
        assertEquals(android.R.drawable.ic_popup_sync, show("success", null).getSmallIcon().getResId());
        Notification info = show(null, null);
        assertEquals(android.R.drawable.ic_dialog_info, info.getSmallIcon().getResId());
        assertNull(info.contentIntent);
    }

    @Test
    public void dismissNotificationCancelsIt() throws Exception {
        show(null, null);
        // The method reference passes the promise as the method's only argument.
        resolved(notifications::dismissNotification);
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification("EarlyAccessNotification", 1001));
    }

    @Test
    public void checkForUpdatesReportsWhetherOneIsAvailable() throws Exception {
        resolved(ota::checkForUpdates);
        // Every check sends otaCheckStart and then otaCheckComplete; available is 0 when nothing
        // is offered.
        assertEquals(List.of("[otaCheckStart, {}]", "[otaCheckComplete, {available=0}]"), events());

        OTAController.publishUpdates(new UpdateManifest(UpdateType.OS, "7.6.9.1", new Update()));
        resolved(ota::checkForUpdates);
        // The log still holds the first check's two events, so the second check's complete event
        // is at index 3; with one OS manifest offered, available is 1.
        assertEquals("[otaCheckComplete, {available=1}]", events().get(3));
    }

    @Test
    public void systemUpdateGivesFirstActiveOsUpdate() throws Exception {
        // Before any check there is no active update, so the promise resolves to null.
        assertNull(resolved(ota::getSystemUpdate));
        OTAController.publishUpdates(new UpdateManifest(UpdateType.OS, "7.6.9.1", new Update()));
        resolved(ota::checkForUpdates);
        ReadableMap update = (ReadableMap) resolved(ota::getSystemUpdate);
        assertEquals("7.6.9.1", update.getString("version"));
        // The version comes from the manifest; status 0 is reported for an update that has not
        // started installing.
        assertEquals(0, update.getInt("status"));
    }

    @Test
    public void startInstallSendsProgressThroughStatusListener() throws Exception {
        OTAController.publishUpdates(new UpdateManifest(UpdateType.OS, "7.6.9.1", new Update()));
        resolved(ota::checkForUpdates);
        // Clears the log so that events() holds only the install's events.
        ShadowLog.clear();
        resolved(ota::startInstall);
        // The bridge sends its own otaInstallStart with no progress first. The stub then walks the
        // single update through downloading (0 of 1 done), downloaded, installing and installed,
        // and the bridge turns each fraction into a percentage: 0f gives 0 and 1f gives 100.
        assertEquals(List.of("[otaInstallStart, {}]", "[otaDownloadProgress, {progress=0}]", "[otaDownloadComplete, {progress=100}]",
                "[otaInstallStart, {progress=100}]", "[otaInstallComplete, {progress=100}]"), events());
        assertEquals(6, ((ReadableMap) resolved(ota::getSystemUpdate)).getInt("status"));
    }

    @Test
    public void lastCheckTimeIsThatOfTheLastCheck() throws Exception {
        // Before any check, the last-check time is 0.0.
        assertEquals(0.0, resolved(ota::getLastCheckedTimeSecs));
        long before = System.currentTimeMillis() / 1000;
        resolved(ota::checkForUpdates);
        double secs = (double) resolved(ota::getLastCheckedTimeSecs);
        assertTrue(secs >= before && secs <= System.currentTimeMillis() / 1000);
        // Whole seconds only: the check time is truncated, so 12,345 ms reads as 12.0.
        assertEquals(Math.floor(secs), secs, 0);
    }

    @Test
    public void withoutOtaServiceCheckRejectsAndSystemUpdateIsNull() throws Exception {
        // Destroying the instance calls each module's onCatalystInstanceDestroy. The check promise
        // is awaited directly rather than through resolved(), which would fail on the rejection.
        instance.destroy();
        JsPromise check = new JsPromise();
        ota.checkForUpdates(check);
        assertEquals("OTA_UNAVAILABLE", check.await().rejection);
        assertNull(resolved(ota::getSystemUpdate));
    }
}
