/*
 * React Native module that reads and writes two boolean flags, beta_eligible and beta_enrolled, in
 * the system Secure settings. Values are stored as the strings "true" and "false", and reads treat
 * anything other than exactly "true", including an unset key, as false. Writes resolve true when
 * putString succeeds; they reject with PERMISSION_DENIED when the platform throws
 * SecurityException, and with WRITE_FAILED when putString returns false or anything else throws.
 */
package com.amazon.tv.earlyaccess;

import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class EligibilityBridge extends ReactContextBaseJavaModule {
    private static final String TAG = "EA_EligibilityBridge";
    private static final String ELIGIBILITY_KEY = "beta_eligible";
    private static final String ENROLLMENT_KEY = "beta_enrolled";

    public EligibilityBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "EligibilityBridge";
    }

    @ReactMethod
    public void getEligible(Promise promise) {
        try {
            ReactApplicationContext ctx = getReactApplicationContext();
            String value = Settings.Secure.getString(ctx.getContentResolver(), ELIGIBILITY_KEY);
            // equals is called on the literal, so a null value from an unset key gives false
            // rather than throwing.
            boolean eligible = "true".equals(value);
            promise.resolve(eligible);
        } catch (Exception e) {
            Log.e(TAG, "Failed to read Secure Settings", e);
            promise.reject("READ_FAILED", e.getMessage());
        }
    }

    @ReactMethod
    public void setEligible(boolean eligible, Promise promise) {
        try {
            ReactApplicationContext ctx = getReactApplicationContext();
            // Writing Secure settings needs the WRITE_SECURE_SETTINGS permission; without it the
            // platform throws SecurityException.
            boolean wrote = Settings.Secure.putString(
                    ctx.getContentResolver(),
                    ELIGIBILITY_KEY,
                    eligible ? "true" : "false");
            if (wrote) {
                Log.i(TAG, "Wrote " + ELIGIBILITY_KEY + "=" + eligible);
                promise.resolve(true);
            } else {
                Log.e(TAG, "putString returned false");
                promise.reject("WRITE_FAILED", "Settings.Secure.putString returned false");
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied writing Secure Settings", e);
            promise.reject("PERMISSION_DENIED", e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Failed to write Secure Settings", e);
            promise.reject("WRITE_FAILED", e.getMessage());
        }
    }

    @ReactMethod
    public void getEnrolled(Promise promise) {
        try {
            ReactApplicationContext ctx = getReactApplicationContext();
            String value = Settings.Secure.getString(ctx.getContentResolver(), ENROLLMENT_KEY);
            // Same rule as getEligible: only the exact string "true" gives true.
            promise.resolve("true".equals(value));
        } catch (Exception e) {
            Log.e(TAG, "Failed to read enrollment status", e);
            promise.reject("READ_FAILED", e.getMessage());
        }
    }

    @ReactMethod
    public void setEnrolled(boolean enrolled, Promise promise) {
        try {
            ReactApplicationContext ctx = getReactApplicationContext();
            boolean wrote = Settings.Secure.putString(
                    ctx.getContentResolver(),
                    ENROLLMENT_KEY,
                    enrolled ? "true" : "false");
            if (wrote) {
                Log.i(TAG, "Wrote " + ENROLLMENT_KEY + "=" + enrolled);
                promise.resolve(true);
            } else {
                promise.reject("WRITE_FAILED", "Settings.Secure.putString returned false");
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied writing enrollment status", e);
            promise.reject("PERMISSION_DENIED", e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Failed to write enrollment status", e);
            promise.reject("WRITE_FAILED", e.getMessage());
        }
    }
}
