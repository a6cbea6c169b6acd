/*
 * Reports this device's status to a remote store, either from a persisted periodic job or right
 * away on a new thread. Each report calls SupabaseRestClient.upsertDeviceSync with the device id,
 * child id, a "manufacturer model" name, a monitoring flag and a UTC timestamp. reportBlocking
 * sends only when the device is activated and the parent is authenticated. reportStopAsync needs
 * only authentication, and sends a null child id with monitoring false.
 */
package com.melveno.status;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.melveno.MonitoringService;
import com.melveno.data.DeviceConfig;
import com.melveno.data.ParentAuthManager;
import com.melveno.data.SupabaseRestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Reporta el estado del equipo al remoto (cada 15 min). */
public final class StatusReporter {
    private static final String TAG = "StatusReporter";
    /**
     * schedule and cancel both use this id, so scheduling again replaces the existing job rather
     * than adding a second one.
     */
    static final int JOB_ID = 2641;
    /**
     * 15 × 60 × 1000 = 900000 ms, which is the smallest periodic interval JobScheduler allows.
     */
    private static final long INTERVAL_MS = 15L * 60L * 1000L; // 15 min

    private StatusReporter() {}

    public static void schedule(Context context) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Without a scheduler service, nothing is scheduled and no error is raised.
        if (js == null) return;
        JobInfo info = new JobInfo.Builder(JOB_ID, new ComponentName(context, StatusReporterJob.class))
                .setPeriodic(INTERVAL_MS)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build();
        js.schedule(info);
    }

    public static void scheduleIfActivated(Context context) {
        DeviceConfig config = new DeviceConfig(context);
        // An unactivated device gets no job, but this does not cancel a job that is already
        // scheduled.
        if (config.isActivated()) schedule(context);
    }

    public static void cancel(Context context) {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (js != null) js.cancel(JOB_ID);
    }

    /** Reporte inmediato en background (hilo). */
    public static void reportNowAsync(Context context) {
        // Uses the application context so the worker thread does not keep the caller's Activity
        // alive.
        Context app = context.getApplicationContext();
        new Thread(() -> reportBlocking(app), "StatusReporter").start();
    }

    public static void reportStopAsync(Context context) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            DeviceConfig config = new DeviceConfig(app);
            ParentAuthManager auth = new ParentAuthManager(app);
            // Activation is not checked here, so the stop is still reported after deactivation if
            // the parent is authenticated.
            if (!auth.isAuthenticated()) {
                return;
            }
            try {
                SupabaseRestClient client = new SupabaseRestClient(auth);
                String name = Build.MANUFACTURER + " " + Build.MODEL;
                // A null child id and monitoring false record that monitoring has stopped.
                client.upsertDeviceSync(config.getDeviceId(), null, name, false, nowIso());
            } catch (Exception e) {
                Log.w(TAG, "Failed to report monitoring stop", e);
            }
        }, "StatusReporterStop").start();
    }

    /** Síncrono (llamar desde hilo). */
    static void reportBlocking(Context context) {
        DeviceConfig config = new DeviceConfig(context);
        ParentAuthManager auth = new ParentAuthManager(context);
        if (!config.isActivated() || !auth.isAuthenticated()) {
            return;
        }
        boolean monitoring = MonitoringService.isEnabled(context);
        try {
            SupabaseRestClient client = new SupabaseRestClient(auth);
            String name = Build.MANUFACTURER + " " + Build.MODEL;
            client.upsertDeviceSync(config.getDeviceId(), config.getChildId(), name, monitoring, nowIso());
        } catch (Exception e) {
            // The failure is only logged and is not retried here.
            Log.w(TAG, "Failed to report device status", e);
        }
    }

    private static String nowIso() {
        // Produces, for example, "2026-07-02T00:14:35.000Z". A new formatter is made on each call
        // because SimpleDateFormat is not thread-safe and callers run on separate threads.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
