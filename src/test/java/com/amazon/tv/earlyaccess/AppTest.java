/*
 * Robolectric tests of the app host, each against a freshly created application: startup, the main
 * activity, the periodic job and the headless eligibility service. No JS engine runs here, so the
 * tests read JS calls back from the ReactNativeJS log tag and read scheduled work from the
 * JobScheduler shadow. Timing is checked by idling the main looper, which runs the delayed
 * task-finish posts.
 */
package com.amazon.tv.earlyaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The host's jobs: app start, main screen, periodic job and the headless eligibility task. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The application the runner created and started before each test, so its onCreate has already
     * run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Messages of every JS-module call so far, in call order, each shaped like "Module.method
     * [args]".
     */
    private static List<String> jsCalls() {
        return ShadowLog.getLogsForTag("ReactNativeJS").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Fails unless exactly one job is pending, so it also catches startup scheduling a duplicate
     * job.
     */
    private JobInfo onlyJob() {
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertEquals(1, jobs.size());
        return jobs.get(0);
    }

    @Test
    public void appStartInitialisesSoLoaderBuildsModulesAndSchedulesJob() {
        assertTrue(app instanceof MainApplication);
        assertTrue(SoLoader.isInitialized());
        ReactContext context = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        assertTrue(context.hasActiveReactInstance());
        assertTrue(context.getNativeModule("EligibilityBridge") instanceof EligibilityBridge);
        assertTrue(context.getNativeModule("EarlyAccessNotificationBridge") instanceof EarlyAccessNotificationBridge);
        assertTrue(context.getNativeModule("EarlyAccessOTABridge") instanceof EarlyAccessOTABridge);

        JobInfo job = onlyJob();
        // Job 1002 repeats every 3 hours (10,800,000 ms), survives a reboot and may run on any
        // network.
        assertEquals(1002, job.getId());
        assertTrue(job.isPeriodic());
        assertEquals(Duration.ofHours(3).toMillis(), job.getIntervalMillis());
        assertTrue(job.isPersisted());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    }

    @Test
    public void secondStartLeavesScheduledJobAsItWas() {
        JobInfo first = onlyJob();
        // Runs startup a second time. assertSame holds only while the scheduler keeps the very
        // same JobInfo instance, so a second schedule call, which would store a new one, fails the
        // test.
        app.onCreate();
        assertSame(first, onlyJob());
    }

    @Test
    public void mainActivityRunsMainComponentInReactInstance() {
        // setup() takes the activity through create, start and resume; its delegate then sets a
        // single root view as content and asks JS to run the main component with empty props.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(List.of("AppRegistry.runApplication [com.amazon.tv.earlyaccess.main, {}]"), jsCalls());
    }

    @Test
    public void periodicJobStartsEligibilityService() {
        EligibilityJobService job = Robolectric.setupService(EligibilityJobService.class);
        // The job hands off to the service and reports itself done at once by returning false. It
        // is given null parameters, so it must not read them.
        assertFalse(job.onStartJob(null));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EligibilityService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void eligibilityServiceRunsTaskInForegroundAndStopsAfterTimeout() {
        // startCommand(0, 1) passes flags 0 and start id 1; this is what posts the foreground
        // notification and starts the headless task.
        EligibilityService service = Robolectric.buildService(EligibilityService.class, new Intent(app, EligibilityService.class))
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals("earlyaccess_eligibility", shadow.getLastForegroundNotification().getChannelId());
        assertEquals(1, jsCalls().size());
        // The task id comes from a running counter, so only its digits are matched; the task gets
        // an empty data map.
        assertTrue(jsCalls().get(0), jsCalls().get(0).matches("AppRegistry.startHeadlessTask \\[\\d+, EligibilityTask, \\{}]"));

        // The task times out at 30 seconds: after 29 seconds the service is still running, and
        // once the full 30 have passed the task finishes and the service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(shadow.isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadow.isStoppedBySelf());
    }
}
