/*
 * React Native module that posts and removes a single high-priority system notification for the JS
 * side. showNotification reads title, description, an optional buttonText and an optional type
 * from the options map, makes sure the channel exists, picks an icon from the type, and posts
 * under a fixed tag and id. dismissNotification cancels that same tag and id pair, so a new show
 * replaces whatever is on screen and one dismiss clears it. Each method settles its promise once:
 * true on success, or a rejection with its own code and the exception message.
 */
package com.amazon.tv.earlyaccess;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class EarlyAccessNotificationBridge extends ReactContextBaseJavaModule {
    private static final String TAG = "EA_NotificationBridge";
    private static final String CHANNEL_ID = "earlyaccess_toast";
    /**
     * The tag and id together identify the one notification; showNotification and
     * dismissNotification must use the same pair or cancel will not find it.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String NOTIFICATION_TAG = "EarlyAccessNotification";

    public EarlyAccessNotificationBridge(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // React Native exposes the module to JS under this name.
        return "EarlyAccessNotificationBridge";
    }

    private static final String KEY_MENU_BUTTON_TEXT  = "menu_button_text";
    private static final String AMAZON_NOTIFICATION_CATEGORY = "firetv_notification";

    /**
     * Show a Fire TV notification.
     */
    @ReactMethod
    public void showNotification(ReadableMap options, Promise promise) {
        try {
            String title = options.getString("title");
            String body = options.getString("description");
            // Both keys are optional: without buttonText the notification gets no content intent
            // and no extra, and without type the info icon is used.
            String menuButtonText = options.hasKey("buttonText") ? options.getString("buttonText") : null;
            String type = options.hasKey("type") ? options.getString("type") : "info";

            Context ctx = getReactApplicationContext();
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from Android O on; creating one with an id that already exists
            // only updates its name and description, so repeating this on every call is fine.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        CHANNEL_ID, "Early Access", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Early Access notifications");
                nm.createNotificationChannel(channel);
            }

            int iconId;
            // Any type other than success or error, for example "warning", falls to the default
            // info icon.
            switch (type) {
                case "success":
                    iconId = android.R.drawable.ic_popup_sync;
                    break;
                case "error":
                    iconId = R.drawable.ic_notification_error;
                    break;
                default:
                    iconId = android.R.drawable.ic_dialog_info;
                    break;
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, CHANNEL_ID);
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setSmallIcon(iconId);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            builder.setCategory(AMAZON_NOTIFICATION_CATEGORY);

            if (menuButtonText != null) {
                Intent launchIntent = new Intent(ctx, MainActivity.class);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions;
                // FLAG_UPDATE_CURRENT lets later calls with the same request code 0 reuse and
                // update the same PendingIntent.
                int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
                PendingIntent pi = PendingIntent.getActivity(ctx, 0, launchIntent, pendingFlags);
                builder.setContentIntent(pi);

                // The button label is stored as an extra under menu_button_text on the built
                // notification.
                Bundle extras = builder.getExtras();
                extras.putString(KEY_MENU_BUTTON_TEXT, menuButtonText);
                builder.addExtras(extras);
            }

            Notification notification = builder.build();
            // Posting with an existing tag and id replaces the earlier notification rather than
            // adding a second one.
            nm.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
            Log.i(TAG, "Notification shown: " + title);
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Failed to show notification", e);
            promise.reject("NOTIFICATION_FAILED", e.getMessage());
        }
    }

    @ReactMethod
    public void dismissNotification(Promise promise) {
        try {
            Context ctx = getReactApplicationContext();
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NOTIFICATION_TAG, NOTIFICATION_ID);
            Log.i(TAG, "Notification dismissed");
            promise.resolve(true);
        } catch (Exception e) {
            Log.e(TAG, "Failed to dismiss notification", e);
            promise.reject("DISMISS_FAILED", e.getMessage());
        }
    }
}
