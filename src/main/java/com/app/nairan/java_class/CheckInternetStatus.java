/*
 * Reads the active network from ConnectivityManager; a missing manager or no active network counts
 * as offline, and otherwise the result is whether that network reports itself connected.
 */
package com.app.nairan.java_class;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternetStatus {

    public boolean checkIt(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
