/*
 * Exposes only the monitoring_enabled flag from the shared "melveno" preferences, which defaults
 * to false when it was never written; binding is refused by returning null.
 */
package com.melveno;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MonitoringService extends Service {
    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("melveno", MODE_PRIVATE).getBoolean("monitoring_enabled", false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
