/*
 * Classifies the device's active network connection through ConnectivityManager.
 */
package com.zenvatra.saib.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkHelper
{
    // 활성 네트워크가 없거나 모바일, Wi-Fi, WiMAX 가 아니면 true
    public static boolean isUnrestrictedNetwork(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if (nInfo == null)
        {
            return true;
        }
        // Any type not listed, such as Ethernet or Bluetooth, takes the default branch and returns
        // true.
        switch (nInfo.getType())
        {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_WIMAX:
                return false;
            default:
                return true;
        }
    }
}
