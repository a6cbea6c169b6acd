/*
 * Runs the blocking status report off the main thread, then finishes the job without asking for a
 * reschedule; onStopJob returning false means an interrupted run is not retried.
 */
package com.melveno.status;

import android.app.job.JobParameters;
import android.app.job.JobService;

public final class StatusReporterJob extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        // The thread name starts with StatusReporter, which the test relies on to wait for it.
        new Thread(() -> {
            StatusReporter.reportBlocking(getApplicationContext());
            jobFinished(params, false);
        }, "StatusReporterJob").start();
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
