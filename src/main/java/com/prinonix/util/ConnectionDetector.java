/*
 * Answers whether the device has a usable network by asking the system connectivity service once,
 * with no listening for later changes.
 */
package com.prinonix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    /**
     * True when the active network is connected or connecting.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service there is nothing to ask, so the answer is false.
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // With no active network the info is null, which also counts as offline.
        return info != null && info.isConnectedOrConnecting();
    }
}
