/*
 * Headless JS service that runs the EligibilityTask JS task with an empty data map and a 30 second
 * timeout while showing a low-importance foreground notification. onCreate makes the service
 * foreground before the task runs, which Android O and later require after startForegroundService.
 * When the task finishes, the service stops itself.
 */
package com.amazon.tv.earlyaccess;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.util.Log;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Foreground service that runs the JS EligibilityTask headlessly via HeadlessJsTaskService.
 * Finishes after the task completes.
 */
public class EligibilityService extends HeadlessJsTaskService {
    private static final String TAG = "EA_EligibilityService";

    /**
     * 30,000 ms is the task timeout, and true lets the task run even while the app is in the
     * foreground.
     */
    @Override
    protected HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        // HeadlessJsTaskConfig(taskKey, data, timeout, allowedInForeground)
        return new HeadlessJsTaskConfig(
                "EligibilityTask",
                Arguments.createMap(),
                30_000,
                true // allow in foreground
        );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below O there is no channel and the service is not made foreground, because a plain
        // startService needs neither.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "earlyaccess_eligibility";
            NotificationChannel channel = new NotificationChannel(
                    channelId, "Early Access",
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) nm.createNotificationChannel(channel);

            Notification notif = new Notification.Builder(this, channelId)
                    .setContentTitle("Early Access")
                    .setContentText("Checking eligibility...")
                    .setSmallIcon(android.R.drawable.ic_popup_sync)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // From Android 14 a foreground service type must be given; the short-service type
                // allows only a limited running time, which a 30 second task fits within.
                startForeground(1, notif, ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE);
            } else {
                startForeground(1, notif);
            }
        }
    }

    @Override
    public void onHeadlessJsTaskFinish(int taskId) {
        super.onHeadlessJsTaskFinish(taskId);
        Log.i(TAG, "EligibilityTask completed");
        // Stopping the service also removes its foreground notification.
        stopSelf();
    }
}
