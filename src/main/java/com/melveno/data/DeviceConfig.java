/*
 * Reads device identity from the shared "melveno" preferences: a random device id created on first
 * request, and a child id whose mere presence counts as activation.
 */
package com.melveno.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceConfig {
    private final SharedPreferences prefs;

    public DeviceConfig(Context context) {
        prefs = context.getSharedPreferences("melveno", Context.MODE_PRIVATE);
    }

    public String getDeviceId() {
        // apply() updates the in-memory preferences at once, so the read below already sees the
        // new id, and later calls return the same id.
        if (!prefs.contains("device_id")) prefs.edit().putString("device_id", UUID.randomUUID().toString()).apply();
        return prefs.getString("device_id", null);
    }

    public String getChildId() {
        return prefs.getString("child_id", null);
    }

    public boolean isActivated() {
        return getChildId() != null;
    }
}
