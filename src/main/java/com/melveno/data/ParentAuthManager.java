/*
 * Reads the parent's access token from the shared "melveno" preferences; signed in means only that
 * a token is stored, with no expiry check.
 */
package com.melveno.data;

import android.content.Context;
import android.content.SharedPreferences;

public final class ParentAuthManager {
    private final SharedPreferences prefs;

    public ParentAuthManager(Context context) {
        prefs = context.getSharedPreferences("melveno", Context.MODE_PRIVATE);
    }

    public boolean isAuthenticated() {
        return getAccessToken() != null;
    }

    public String getAccessToken() {
        return prefs.getString("access_token", null);
    }
}
