package com.raltetix.rc.rcve.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.raltetix.util.log.RLog;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

public class NetworkUtil {

    /**
     * URL pattern
     */
    private final static Pattern PTN_URL = Pattern.compile("https?://[-\\w.]+(:\\d+)?(/([\\w/_.?=&{}-]*)?)?");

    /**
     * can not instantiate
     */
    private NetworkUtil() {
    }

    /**
     * ConnectivityManager 로부터 active network info를 호출해서 리턴한다.
     * 
     * @param context
     * @return
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return getActiveNetworkInfo(getConnectivityManager(context));
    }

    /**
     * ConnectivityManager 로부터 active network info를 호출해서 리턴한다.
     * 
     * @param connectivityManager
     * @return
     */
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager) {
        // Null when there is no active network.
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * Returns an instance of ConnectivityManager
     * 
     * @param context
     *        Context
     * @return an instance of ConnectivityManager
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * get ip address.
     * 
     * @return return string ip address type means x.x.x.x(IPv4), if none
     *         other than loopback address null.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> enumNif = NetworkInterface.getNetworkInterfaces(); enumNif
                    .hasMoreElements();) {
                NetworkInterface intf = enumNif.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // A ':' in the text form marks an IPv6 address, so only IPv4 addresses pass.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.getHostAddress().contains(":")) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            RLog.e(e.getMessage());
        }
        // Null when no interface has a non-loopback IPv4 address, or when listing the interfaces
        // fails.
        return null;
    }

    /**
     * get Macaddress for wifi
     * 
     * @param context
     * @return
     */
    public static String getMacAddress(Context context) {
        WifiInfo info = getWifiManager(context).getConnectionInfo();
        return (info != null) ? info.getMacAddress() : null;
    }

    /**
     * Returns an instance of WifiManager
     * 
     * @param context
     *        Context
     * @return an instance of WifiManager
     */
    public static WifiManager getWifiManager(Context context) {
        return (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Returns whether the network is active connection.
     * 
     * @param connectivityManager
     *        an instance of ConnectivityManager
     * @return true if the network is active connection, otherwise false
     */
    public static boolean isActiveNetworkConnected(ConnectivityManager connectivityManager) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(connectivityManager);
        // No active network counts as not connected.
        return (activeNetwork != null) && activeNetwork.isConnected();
    }

    /**
     * 네트워크가 mobile network로 확인되면 true를 반환한다.
     * 
     * @param context
     * @return
     */
    public static boolean isConnectedViaMobileNetwork(Context context) {
        NetworkInfo activeNetwork = getActiveNetworkInfo(getConnectivityManager(context));
        // Requires both a live connection and the mobile type, so a connected Wi-Fi network
        // returns false.
        return (activeNetwork != null) && activeNetwork.isConnected()
                && (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Returns whether you're connected to the online
     * 
     * @param context
     *        Context
     * @return online connectivity status, otherwise false
     */
    public static boolean isOnline(Context context) {
        return isActiveNetworkConnected(getConnectivityManager(context));
    }

    /**
     * Returns is valid URL.
     * This logic based on the URL valid or not not accurate
     * 
     * @param url
     * @return true if URL have correct format, otherwise false
     */
    public static boolean isValidUrl(String url) {
        return PTN_URL.matcher(url).matches();
    }

    /**
     * Returns connectivity status for the WIFI communication.
     * 
     * @param context
     *        Context
     * @return true if connected for WIFI communication, otherwise false
     */
    public static boolean isWifiConnected(Context context) {
        return isWifiConnected(getWifiManager(context));
    }

    /**
     * Returns connectivity status for the WIFI communication.
     * 
     * @param wifiManager
     *        an instance of WifiManager
     * @return true if connected for WIFI communication, otherwise false
     */
    public static boolean isWifiConnected(WifiManager wifiManager) {
        // With Wi-Fi disabled, the connection info is never queried.
        if (!wifiManager.isWifiEnabled())
            return false;
        WifiInfo info = wifiManager.getConnectionInfo();
        // A non-null SSID and a completed association are the connection tests applied here.
        return (info != null) && (info.getSSID() != null)
                && (info.getSupplicantState() == SupplicantState.COMPLETED);
    }
}
