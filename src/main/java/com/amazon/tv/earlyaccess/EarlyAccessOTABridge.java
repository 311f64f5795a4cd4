/*
 * React Native module that drives OS and app over-the-air updates through an OTAController and
 * reports their progress to JS as device events. The methods that use the controller first check
 * that it was built, then run their work on one single-thread executor, so checks, installs and
 * queries run one at a time in call order. checkForUpdates registers mStatusListener on each
 * manifest it gets back, and that listener turns later state changes into download and install
 * events. checkForUpdates and startInstall report through events and resolve their promise with
 * null. Teardown clears the controller and shuts the executor down.
 */
package com.amazon.tv.earlyaccess;

import android.util.Log;

import com.amazon.dcp.ota.OTAController;
import com.amazon.dcp.ota.Update;
import com.amazon.dcp.ota.UpdateCheckReason;
import com.amazon.dcp.ota.UpdateManifest;
import com.amazon.dcp.ota.UpdateState;
import com.amazon.dcp.ota.UpdateType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EarlyAccessOTABridge extends ReactContextBaseJavaModule {

    private static final String TAG = "EarlyAccessOTA";

    /**
     * Null when construction failed; each React method that uses it checks for null first, and
     * teardown sets it back to null.
     */
    private OTAController mOTAController;
    /**
     * Set by checkForUpdates to the latest result and cleared on teardown.
     */
    private List<UpdateManifest> mActiveManifests;

    /**
     * One worker thread, so controller calls run off the calling thread and never overlap each
     * other.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final OTAController.UpdateStatusListener mStatusListener =
            new OTAController.UpdateStatusListener() {
        @Override
        public void onStatusUpdate(Status status) {
            UpdateState state = status.getManifest().getState();
            float progress = status.getDownloadProgress();

            WritableMap payload = Arguments.createMap();
            // Progress is scaled by 100 and truncated, so 0.456 becomes 45.
            payload.putInt("progress", (int) (progress * 100));

            switch (state) {
                case Downloading:
                case DownloadPaused:
                    sendEvent("otaDownloadProgress", payload);
                    break;
                case Downloaded:
                    // Downloaded overwrites the percent with 100, so JS sees a full value even if
                    // the reported fraction fell short.
                    payload.putInt("progress", 100);
                    sendEvent("otaDownloadComplete", payload);
                    break;
                case Installing:
                    sendEvent("otaInstallStart", payload);
                    break;
                case Installed:
                case Complete:
                    sendEvent("otaInstallComplete", payload);
                    break;
                case Failed:
                    // Failed adds reason -1 to the same payload, next to progress.
                    payload.putInt("reason", -1);
                    sendEvent("otaDownloadFailure", payload);
                    break;
                // Any other state sends no event.
                default:
                    break;
            }
        }
    };

    public EarlyAccessOTABridge(ReactApplicationContext reactContext) {
        super(reactContext);
        try {
            // Construction can throw; the module still loads, and the null field sends later calls
            // down their unavailable path.
            mOTAController = new OTAController(reactContext);
        } catch (Exception e) {
            Log.e(TAG, "Failed to init OTAController", e);
        }
    }

    @Override
    public String getName() {
        return "EarlyAccessOTABridge";
    }

    // ── Public RN API ──

    @ReactMethod
    public void checkForUpdates(Promise promise) {
        if (mOTAController == null) {
            promise.reject("OTA_UNAVAILABLE", "OTAController not initialized");
            return;
        }

        executor.execute(() -> {
            try {
                // Sent before the blocking check, so JS learns the check has started before its
                // promise settles.
                sendEvent("otaCheckStart", Arguments.createMap());

                List<UpdateManifest> manifests = mOTAController.checkForUpdates(
                        UpdateCheckReason.Unscheduled,
                        UpdateType.OS, UpdateType.App);

                mActiveManifests = manifests;
                // A null or empty list counts as no update; the result goes out as 1 or 0, not as
                // a boolean.
                boolean available = manifests != null && !manifests.isEmpty();

                if (available) {
                    for (UpdateManifest m : manifests) {
                        // Each registration is caught on its own, so one failing manifest does not
                        // stop listeners being added to the rest.
                        try {
                            mOTAController.registerUpdateListener(m, mStatusListener);
                        } catch (Exception e) {
                            Log.e(TAG, "Failed to register listener", e);
                        }
                    }
                }

                WritableMap result = Arguments.createMap();
                result.putInt("available", available ? 1 : 0);
                sendEvent("otaCheckComplete", result);
            } catch (Exception e) {
                Log.e(TAG, "checkForUpdates failed", e);
                WritableMap errPayload = Arguments.createMap();
                // startInstall's failure event uses the same reason code.
                errPayload.putInt("reason", 7);
                sendEvent("otaCheckFailure", errPayload);
            }
            // Resolves null after success and after failure alike; the outcome reaches JS only
            // through the events above.
            promise.resolve(null);
        });
    }

    @ReactMethod
    public void getSystemUpdate(Promise promise) {
        if (mOTAController == null) {
            promise.resolve(null);
            return;
        }

        executor.execute(() -> {
            try {
                // Only the first OS manifest and its first update are reported, and version is the
                // manifest's toString rather than a separate field.
                List<UpdateManifest> manifests = mOTAController.getActiveUpdates(UpdateType.OS);
                if (manifests != null && !manifests.isEmpty()) {
                    UpdateManifest manifest = manifests.get(0);
                    List<Update> updates = manifest.getUpdates();
                    if (updates != null && !updates.isEmpty()) {
                        Update update = updates.get(0);
                        WritableMap result = Arguments.createMap();
                        result.putString("version", manifest.toString());
                        result.putInt("status", mapState(update.getState()));
                        promise.resolve(result);
                        // Returning here skips the final resolve, so the promise settles only
                        // once.
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getSystemUpdate failed", e);
            }
            // Reached when the list is null or empty, when the manifest has no updates, or on an
            // exception; JS gets null in each case.
            promise.resolve(null);
        });
    }

    @ReactMethod
    public void startInstall(Promise promise) {
        if (mOTAController == null) {
            promise.reject("OTA_UNAVAILABLE", "OTAController not initialized");
            return;
        }

        executor.execute(() -> {
            try {
                // Sent before the install starts; the listener can send otaInstallStart again when
                // the state reaches Installing.
                sendEvent("otaInstallStart", Arguments.createMap());
                mOTAController.startInstallAllUpdates();
            } catch (Exception e) {
                Log.e(TAG, "startInstall failed", e);
                WritableMap errPayload = Arguments.createMap();
                errPayload.putInt("reason", 7);
                sendEvent("otaInstallFailure", errPayload);
            }
            promise.resolve(null);
        });
    }

    @ReactMethod
    public void getLastCheckedTimeSecs(Promise promise) {
        if (mOTAController == null) {
            promise.resolve(0.0);
            return;
        }

        executor.execute(() -> {
            try {
                Date lastCheck = mOTAController.getLastCheckDate();
                if (lastCheck != null) {
                    // Milliseconds are divided as integers before widening, so 1,500 ms gives 1.0
                    // seconds.
                    promise.resolve((double) (lastCheck.getTime() / 1000));
                } else {
                    promise.resolve(0.0);
                }
            } catch (Exception e) {
                Log.e(TAG, "getLastCheckedTimeSecs failed", e);
                promise.resolve(0.0);
            }
        });
    }

    /**
     * Provided so a JS NativeEventEmitter built on this module can call it; events are emitted
     * whether or not it was called.
     */
    @ReactMethod
    public void addListener(String eventName) {
        // No-op; events are emitted through RCTDeviceEventEmitter
    }

    @ReactMethod
    public void removeListeners(int count) {
        // No-op; events are emitted through RCTDeviceEventEmitter
    }

    // ── Internal helpers ──

    private int mapState(UpdateState state) {
        // Maps controller states to the integer status that getSystemUpdate returns; Installed and
        // Complete share 6, and any state not listed gives 0.
        switch (state) {
            case Downloading:      return 3;
            case DownloadPaused:   return 2;
            case Downloaded:       return 4;
            case Installing:       return 5;
            case Installed:
            case Complete:         return 6;
            default:               return 0;
        }
    }

    private void sendEvent(String eventName, WritableMap params) {
        try {
            ReactContext ctx = getReactApplicationContext();
            // Without an active React instance the event is dropped, so events fired before JS
            // loads or after teardown are lost.
            if (ctx.hasActiveReactInstance()) {
                ctx.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                   .emit(eventName, params);
            }
        } catch (Exception e) {
            Log.w(TAG, "sendEvent failed: " + eventName, e);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Clearing the controller sends later React calls down their unavailable path; shutdown
        // lets queued tasks run but accepts no new ones.
        mActiveManifests = null;
        mOTAController = null;
        executor.shutdown();
        super.onCatalystInstanceDestroy();
    }
}
