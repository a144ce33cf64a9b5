/*
 * Reports the device's current network connection. A private helper reduces the active network to
 * one of three codes, and the public methods turn that code into either a localized status string
 * or a yes/no availability flag. Each call asks ConnectivityManager afresh, and nothing is cached
 * between calls.
 */
package com.alneno.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.tblnursing_v5.R;

public class InternetConnectivty {

    private final static int TYPE_WIFI = 1;
    private final static int TYPE_MOBILE = 2;
    private final static int TYPE_NOT_CONNECTED = 0;

    private InternetConnectivty() {
        // private constructor
    }

    /**
     * Returns TYPE_WIFI or TYPE_MOBILE for those active network types. No active network, or an
     * active network of any other type, gives TYPE_NOT_CONNECTED.
     */
    private static int getInternetStatus(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();

        if (activeInfo != null) {
            if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }
            if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * Picks the resource string that matches the code. The null start value is replaced in each of
     * the three cases the helper can return.
     */
    public static String getInternetStatusString(Context context) {
        int conn = InternetConnectivty.getInternetStatus(context);
        String status = null;
        if (conn == InternetConnectivty.TYPE_WIFI) {
            status = context.getResources().getString(R.string.wifi_available);
        } else if (conn == InternetConnectivty.TYPE_MOBILE) {
            status = context.getResources().getString(R.string.mobile_data_available);
        } else if (conn == InternetConnectivty.TYPE_NOT_CONNECTED) {
            status = context.getResources().getString(R.string.internet_not_available);
        }
        return status;
    }

    /**
     * True only for wifi or mobile, so an active network of any other type counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        int state = InternetConnectivty.getInternetStatus(context);
        return state == InternetConnectivty.TYPE_MOBILE || state == InternetConnectivty.TYPE_WIFI;
    }
}
