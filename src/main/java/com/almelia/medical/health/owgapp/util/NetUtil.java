/*
 * Reports whether any network known to ConnectivityManager looks usable, in one static check.
 */
package com.almelia.medical.health.owgapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class NetUtil {
    /**
     * Returns true at the first network with a cellular or Wi-Fi transport or the internet
     * capability, so a Wi-Fi network counts even without that capability; networks with null
     * capabilities are skipped, and a missing service or an empty list gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network[] networks = cm.getAllNetworks();
        if (networks.length > 0) {
            for (int i = 0; i < networks.length; i += 1) {
                NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(networks[i]);
                if (networkCapabilities == null) continue;
                if (networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR))
                    return true;
                else if (networkCapabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI))
                    return true;
                else if (networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_INTERNET))
                    return true;
            }
        }
        return false;
    }
}
