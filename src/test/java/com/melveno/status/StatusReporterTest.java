/*
 * Drives the status reporter against the local REST server on port 54321. It checks that nothing
 * is sent without a token and that app start schedules the job. It checks that job and async
 * reports upsert one row, that cancelling removes the job, that deactivation sends a null child
 * id, and that a stopped server does not throw.
 */
package com.melveno.status;

import static org.junit.Assert.*;

import android.app.job.JobScheduler;
import com.melveno.App;
import com.melveno.data.DeviceConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import supabase.SupabaseStub;

@RunWith(RobolectricTestRunner.class)
public class StatusReporterTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** Row count and this device's row, once reports end. */
    private String row() throws Exception {
        // Waits up to 9 s on each thread whose name starts with StatusReporter, so async upserts
        // are stored before ROWS is read.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("StatusReporter")) t.join(9000);
        // For example, no stored row gives "0 null", and one row gives "1 " followed by its JSON.
        return SupabaseStub.ROWS.size() + " " + SupabaseStub.ROWS.get(new DeviceConfig(app).getDeviceId());
    }

    @Test
    public void reportsUpsertThisDevice() throws Exception {
        var server = SupabaseStub.start(54321);
        var prefs = app.getSharedPreferences("melveno", 0).edit();
        prefs.putString("child_id", "kid").putBoolean("monitoring_enabled", true).apply();
        StatusReporter.reportBlocking(app); // not signed in
        assertEquals("0 null", row());

        prefs.putString("access_token", "t").apply();
        app.onCreate();
        var js = app.getSystemService(JobScheduler.class);
        // Job 2641 must survive reboots and repeat every 900000 ms, which is 15 minutes.
        assertTrue(js.getPendingJob(2641).isPersisted() && js.getPendingJob(2641).getIntervalMillis() == 900000);
        var job = Robolectric.buildService(StatusReporterJob.class).create().get();
        // A null argument is enough because the job shown only forwards it to jobFinished.
        job.onStartJob(null);
        assertTrue(row().matches("1 .*\"kid\".*true,\"last_seen\":\".+\"}"));
        assertTrue(Shadows.shadowOf(job).getIsJobFinished());
        prefs.putBoolean("monitoring_enabled", false).apply();
        StatusReporter.reportNowAsync(app);
        assertTrue(row().matches("1 .*\"kid\".*\"monitoring\":false.*"));
        StatusReporter.cancel(app);
        assertNull(js.getPendingJob(2641));

        prefs.remove("child_id").apply();
        StatusReporter.reportStopAsync(app);
        assertTrue(row().matches("1 .*\"child_id\":null.*\"monitoring\":false.*"));

        prefs.putString("child_id", "kid").apply();
        server.stop(0);
        // This passes only if reportBlocking catches the connection failure itself.
        StatusReporter.reportBlocking(app); // stand-in down: no throw
    }
}
