/*
 * At process start, hands the application context to StatusReporter so the periodic report job can
 * be scheduled.
 */
package com.melveno;

import android.app.Application;

import com.melveno.status.StatusReporter;

public final class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        StatusReporter.scheduleIfActivated(this);
    }
}
