/*
 * Sends one device status row to the REST devices table as an upsert, authorised with the parent's
 * token. The base URL and apikey come from JVM system properties and default to the local port.
 * Any non-2xx status raises an IOException.
 */
package com.melveno.data;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class SupabaseRestClient {
    private final ParentAuthManager auth;

    public SupabaseRestClient(ParentAuthManager auth) {
        this.auth = auth;
    }

    public void upsertDeviceSync(String deviceId, String childId, String name, boolean monitoring, String lastSeen)
            throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("supabase.url", "http://localhost:54321")
                + "/rest/v1/devices").openConnection();
        // With output enabled, writing the body turns the request into a POST.
        c.setDoOutput(true);
        c.setRequestProperty("apikey", System.getProperty("supabase.key", ""));
        c.setRequestProperty("Authorization", "Bearer " + auth.getAccessToken());
        c.setRequestProperty("Content-Type", "application/json");
        // Merge-duplicates makes a second report for the same id update that row instead of
        // failing on conflict.
        c.setRequestProperty("Prefer", "resolution=merge-duplicates");
        // wrap keeps a null child id as JSONObject.NULL, so the key is still sent as null, because
        // put with a plain null would remove it.
        c.getOutputStream().write(new JSONObject().put("id", deviceId).put("child_id", JSONObject.wrap(childId))
                .put("name", name).put("monitoring", monitoring).put("last_seen", lastSeen).toString().getBytes());
        // Integer division keeps the hundreds digit: 201 gives 2 and passes, while 401 gives 4 and
        // throws.
        if (c.getResponseCode() / 100 != 2) throw new IOException("HTTP " + c.getResponseCode());
    }
}
