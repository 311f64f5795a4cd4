/*
 * Periodic job that wakes about every three hours, whenever any network is available, and starts
 * EligibilityService, which runs the eligibility check in JS. schedulePeriodicJob can be called
 * repeatedly: it leaves a pending job with the same id and interval alone and otherwise replaces
 * it. onStartJob only hands off to the service and returns false, so the job counts as finished
 * once the start is requested.
 */
package com.amazon.tv.earlyaccess;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

public class EligibilityJobService extends JobService {
    private static final String TAG = "EA_EligibilityJobService";
    private static final int JOB_ID = 1002;
    /**
     * 3 * 60 * 60 * 1000 = 10,800,000 ms, small enough that the int arithmetic does not overflow
     * before widening to long.
     */
    private static final long JOB_INTERVAL_MS = 3 * 60 * 60 * 1000;

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "Periodic eligibility job fired; starting EligibilityService");
        try {
            Intent serviceIntent = new Intent(this, EligibilityService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a start from the background must be a foreground service start;
                // the service then has to call startForeground soon, which EligibilityService does
                // in onCreate.
                startForegroundService(serviceIntent);
            } else {
                startService(serviceIntent);
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to start EligibilityService from job", e);
        }
        // false tells the system no work is still running for this job, so it is not held open
        // while the service works.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false means a stopped run is not rescheduled on its own; the periodic schedule still
        // applies.
        return false;
    }

    public static void schedulePeriodicJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            Log.w(TAG, "JobScheduler unavailable; skipping periodic schedule");
            return;
        }

        JobInfo existing = null;
        // Looks for a pending job with JOB_ID, so repeated calls at each app start do not reset
        // the period.
        for (JobInfo info : scheduler.getAllPendingJobs()) {
            if (info.getId() == JOB_ID) {
                existing = info;
                break;
            }
        }
        if (existing != null && existing.getIntervalMillis() == JOB_INTERVAL_MS) {
            Log.i(TAG, "Periodic eligibility job already scheduled; nothing to do");
            return;
        }

        ComponentName component = new ComponentName(context, EligibilityJobService.class);
        // setPersisted keeps the job across reboots, which requires the RECEIVE_BOOT_COMPLETED
        // permission.
        JobInfo jobInfo = new JobInfo.Builder(JOB_ID, component)
                .setPeriodic(JOB_INTERVAL_MS)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        // Cancelling first replaces a pending job that has the same id but a different interval.
        scheduler.cancel(JOB_ID);
        int result = scheduler.schedule(jobInfo);
        Log.i(TAG, "Scheduled periodic eligibility job (interval=" + JOB_INTERVAL_MS + "ms), result=" + result);
    }
}
