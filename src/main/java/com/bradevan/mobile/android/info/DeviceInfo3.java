package com.bradevan.mobile.android.info;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.bradevan.mobile.android.CollectionInfoManager;
import com.bradevan.mobile.android.protocol.TlvWriter;
import com.bradevan.mobile.android.util.EncodeUtil;
import com.bradevan.mobile.android.util.PermissionUtil;
import com.bradevan.mobile.android.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class DeviceInfo3 {
    String deviceKey;
    String gpsLocation;
    String traceKey;
    public int protocolVersion = 3;
    String osVersion;
    String osLanguage;
    String i3gVersion = "1.0";
    int derFileCount;
    String deviceModel;
    private static final String TAG = "PIM";
    private String imei;
    private String imsi;
    String usimSerialNum;
    String phoneNumber;

    /**
     * Recurses into subdirectories. A path that is not a directory yields an empty list. Files
     * match only if the absolute path contains "cn" in any case and the name ends with the filter
     * exactly, case included.
     */
    private ArrayList<String> findCertFiles(File path, String filter) {
        ArrayList<String> fileList = new ArrayList<String>();
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    ArrayList<String> subFileList = findCertFiles(files[i], filter);
                    fileList.addAll(subFileList);
                } else {
                    String fullPath = files[i].getAbsolutePath();
                    if (fullPath.toLowerCase().indexOf("cn") >= 0 && files[i].getName().endsWith(filter)) {
                        fileList.add(fullPath);
                    }
                }
            }
        }
        return fileList;
    }


    private void setGpsLocation(double dLatitude, double dLongitude) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Latitude: ").append(dLatitude).append(", Longitude:").append(dLongitude);
        // Stored as latitude and longitude joined by an underscore, e.g. 37.5 and 127.0 become
        // "37.5_127.0".
        this.gpsLocation = dLatitude + "_" + dLongitude;
    }

    private void setDerFileCount(int derFileCount) {
        this.derFileCount = derFileCount;
    }


    public static String getLocaleLanguage() {
        String s = Locale.getDefault().getLanguage();
        // The language code is cut to at most 3 bytes.
        if (s.getBytes().length > 3) s = StringUtil.cutBytes(s, 3);

        return s;
    }

    public final int countDerFiles() {
        int tempCount=0;
        StringBuilder stringBuilder;
        try {
            // Counts ".der" files under the NPKI folder on external storage. Any exception leaves
            // the count at 0.
            tempCount = this.findCertFiles(new File("/mnt/sdcard/NPKI"), ".der").size();
            stringBuilder = new StringBuilder();
            stringBuilder.append(tempCount);
        }catch(Exception e){
            stringBuilder = new StringBuilder();
            stringBuilder.append(e.getLocalizedMessage());
        }
        return tempCount;
    }

    public static String makeTraceKey(String imei) {
        String tempTraceKey = "";

        // Builds five "[value::];" groups with the IMEI in the first. IMEI "123" gives
        // "[123::];[::];[::];[::];[::];", which is 28 characters.
        tempTraceKey += "[" + imei + "::]" + ";";
        tempTraceKey += "[" + "" + "::]" + ";";
        tempTraceKey += "[" + "" + "::]" + ";";
        tempTraceKey += "[" + "" + "::]" + ";";
        tempTraceKey += "[" + "" + "::]" + ";";
        return tempTraceKey;
    }
    private String buildImeiTraceKey() {
        return makeTraceKey(getImei());
    }

    private void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    // value before ':' in the third '['-separated part
    private static String parseAuthValue(String str) {
        if(str==null || str.getBytes().length==0) return "";
        str = str.trim();
        // The leading '[' makes the first split element empty, so index 2 is the second bracketed
        // group. For "[A::];[B::];" the split gives "", "A::];" and "B::];", and the result is
        // "B".
        String[] tempArr = str.split("\\[");
        if(tempArr.length<3) return "";
        tempArr = tempArr[2].trim().trim().split("\\:");
        if(tempArr.length<=0) return "";
        return tempArr[0].trim();
    }

    private String getPhoneNumber() {
        if(phoneNumber==null) return "";
        // Dashes are removed before the 16-byte limit, so "010-1234-5678" is sent as
        // "01012345678".
        String strPhoneNumber = phoneNumber.replace("-","");
        if(strPhoneNumber.getBytes().length>16) return StringUtil.cutBytes(strPhoneNumber,16);
        return strPhoneNumber;
    }

    private void setUsimSerialNum(String usimSerialNum) {
        this.usimSerialNum = usimSerialNum;
    }

    private String getUsimSerialNum() {
        if(this.usimSerialNum==null) return "";
        // Limited to 20 bytes. A null value becomes an empty string, which drops tag 5.
        if(usimSerialNum.getBytes().length>20) return StringUtil.cutBytes(this.usimSerialNum, 20);
        return this.usimSerialNum;
    }

    private void setOsVersion(String osVersion) {
        // Keeps leading digits and dots, stops at the first other character, then keeps at most
        // three characters. "8.1.0" gives "Android8.1", "10.0.1" gives "Android10.", and a release
        // with no leading digit gives "Android".
        char[] verChar = osVersion.toCharArray();
        String ver = "";
        for(int i=0;i<osVersion.length();i++){
            if((verChar[i]>='0' && verChar[i]<='9') || verChar[i]=='.') ver+= verChar[i];
            else break;
        }
        if(ver.length()>=3){
            this.osVersion = "Android" + ver.substring(0,3);
        }else{
            this.osVersion = "Android" + ver;
        }
    }

    private String getOsVersion() {
        if(this.osVersion==null) return "";
        if(this.osVersion.getBytes().length > 16) return StringUtil.cutBytes(this.osVersion, 16);
        return this.osVersion;
    }

    private void setOsLanguage(String osLanguage) {
        this.osLanguage = osLanguage;
    }

    private String getOsLanguage() {
        if(osLanguage==null) return "";
        if(this.osLanguage.getBytes().length > 3) return StringUtil.cutBytes(this.osLanguage, 3);
        return this.osLanguage;
    }

    private void setI3gVersion(String i3gVersion) {
        this.i3gVersion = i3gVersion;
    }

    private String getI3gVersion() {
        if(this.i3gVersion==null) return "";
        // Limited to 8 bytes, matching the fixed width of tag 83.
        if((8) < this.i3gVersion.getBytes().length) return StringUtil.cutBytes(this.i3gVersion, 8);
        return this.i3gVersion;
    }

    private void setTraceKey(String traceKey) {
        this.traceKey = traceKey;
    }

    private String getImsi() {
        if(this.imsi==null) return "";
        if((26) < this.imsi.getBytes().length)this.imsi.substring(0,26);
        return this.imsi;
    }

    private void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    private String getDeviceModel() {
        if(this.deviceModel==null) return "";
        if((8) < this.deviceModel.getBytes().length)this.deviceModel.substring(0,8);
        return this.deviceModel;
    }

    private void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    private String getGpsLocation() {
        if(this.gpsLocation==null) return "";
        return this.gpsLocation;
    }

    private int getDerFileCount() {
        return derFileCount;
    }

    private String getDeviceKey() {
        if(this.deviceKey==null) return "";
        return this.deviceKey;
    }

    private String formatInfo() {
        String strDeviceInfo;
        try{
            strDeviceInfo = String.format(
                    "TraceKey: %s\n" +
                            "PhoneNumber: %s\n" +
                            "IMEI SerialNum: %s\n" +
                            "USIM SerialNum: %s\n" +
                            "IMSI SerialNum: %s\n" +
                            "Os: %s\n" +
                            "OsLanguage: %s\n" +
                            "I3G Version: %s\n" +
                            "Device Model: %s\n" +
                            "GPS Location: %s\n"
                    ,getTraceKey(), getPhoneNumber(), getImei(), getUsimSerialNum(), getImsi(), getOsVersion(), getLocaleLanguage(), getI3gVersion(), getDeviceModel(), getGpsLocation()
            );
        }catch(Exception ex){
            // A formatting failure is logged and yields an empty string instead of throwing.
            Log.e("DeviceInfo", "string format error", ex.fillInStackTrace());
            strDeviceInfo = "";
        }
        return strDeviceInfo;
    }


    public final int encode(TlvWriter baos) {
        try {
            byte [] encodeTrace = EncodeUtil.encodeData(EncodeUtil.encodeString(this.getTraceKey()));
            // Tag 1 is always written, even for an empty trace key, and carries encoded bytes
            // rather than a plain string.
            baos.writeByte((byte) 1);
            baos.writeBytes(encodeTrace, (short) encodeTrace.length);

            String strPhoneNumber = this.getPhoneNumber();
            if(strPhoneNumber.length()>0){
                baos.writeByte((byte) 2);
                baos.writeString(strPhoneNumber);
            }


            String strImei = "";
            if(CollectionInfoManager.getInstance().isAllowed("IMEI")){
                strImei = this.getImei();
            }
            if(strImei.length()>0) {
                baos.writeByte((byte) 3);
                baos.writeString(strImei);
            }


            String strUsimSerialNum = this.getUsimSerialNum();
            if(strUsimSerialNum.length()>0) {
                // Tag 5, USIM, precedes tag 4, IMSI, in the output. Keep this order if the reader
                // depends on it.
                baos.writeByte((byte) 5);
                baos.writeString(strUsimSerialNum);
            }

            String strImsi = this.getImsi();
            if(strImsi.length()>0) {
                baos.writeByte((byte) 4);
                baos.writeString(strImsi);
            }


            // The getter's value is always replaced below, so tag 6 carries either the SDK level
            // or the full release string, never the three-character form.
            String strOsVersion = this.getOsVersion();
            if(CollectionInfoManager.getInstance().isAllowed("OSVersionSDKLevel")){
                strOsVersion = "Android"+android.os.Build.VERSION.SDK;
            }else {
                strOsVersion = "Android"+android.os.Build.VERSION.RELEASE;
            }


            if(strOsVersion.length()>0) {
                baos.writeByte((byte) 6);
                baos.writeString(strOsVersion);
            }


            String strOsLanguage = "";
            if(this.osLanguage == null){
                strOsLanguage = "";
            }
            else{
                if(this.osLanguage.getBytes().length > 3) strOsLanguage = StringUtil.cutBytes(this.osLanguage, 3);
                else strOsLanguage =  this.osLanguage;
            }

            if(strOsLanguage.length()>0) {
                baos.writeByte((byte) 7);
                baos.writeString(strOsLanguage);
            }


            // Starts as a single space, so with GPS not allowed tag 80 is still sent with " ".
            // When GPS is allowed but no fix was stored, the getter returns "" and the tag is left
            // out.
            String strGpsLocation = " ";
            if(CollectionInfoManager.getInstance().isAllowed("GPSLocation")){
                strGpsLocation = this.getGpsLocation();
            }

            if(strGpsLocation.length()>0) {
                baos.writeByte((byte) 80);
                baos.writeString(strGpsLocation);
            }


            String strDeviceModel = this.getDeviceModel();
            if(strDeviceModel.length()>0) {
                baos.writeByte((byte) 81);
                baos.writeString(strDeviceModel);
            }


            // Tag 83 always has a fixed length of 8 bytes, whatever the version string's own
            // length.
            byte[] traceData = StringUtil.toByteArray(this.getI3gVersion());
            baos.writeByte((byte) 83);
            baos.writeBytes(traceData, (short) 8);


            if(this.derFileCount > 0){
                baos.writeByte((byte)92);
                // Only the low byte is sent, so 300 files are reported as 44. A count of zero
                // omits the tag.
                baos.writeByte((byte)(this.derFileCount & 0xFF));
            }

            String strDeviceKey = this.getDeviceKey();
            if(strDeviceKey.length()>0){
                baos.writeByte((byte)93);
                baos.writeString(strDeviceKey);
            }

            // add Widevine Id
            String widevineId = "WidevineId==================================";
            // The preset value is replaced only on API 18 and up.
            if(android.os.Build.VERSION.SDK_INT >= 18)
                widevineId = DeviceInfo2.getWidevineId();

            if(widevineId.length() > 0){
                baos.writeByte((byte)94);
                baos.writeString(widevineId);
            }
        }catch(Exception ex){
            Log.e("ProtocolManager", "Data set error:" + ex.getMessage(), ex.fillInStackTrace());
        }

        return baos.getLength();
    }

    public final String getImei() { return this.imei==null?"":this.imei; }

    public final void collect(Context context, TelephonyManager mgr) {
        if (mgr != null) {
            if (PermissionUtil.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // Returns only when none of the three phone permissions is granted. One of them is
                // enough to try the reads below.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // none of the phone permissions is granted
                    return;
                }
                this.setPhoneNumber(mgr.getLine1Number());
                // Each read has its own catch, so a SecurityException on one identifier still lets
                // the others be collected. The empty IMEI passed on failure triggers the key-store
                // fallback.
                try {
                    this.setImei(context, mgr.getDeviceId());
                } catch (SecurityException e) {
                    this.setImei(context, "");
                }
                try {
                    this.setUsimSerialNum(mgr.getSimSerialNumber());
                } catch (SecurityException e) {
                    this.setUsimSerialNum("");
                }
                try {
                    this.setImsi(mgr.getSubscriberId());
                } catch (SecurityException e) {
                    this.setImsi("");
                }

            } else {
                Log.i(TAG, "READ_PHONE_STATE Permission denied");
                // Without READ_PHONE_STATE the IMEI comes from NetworkInfo2 and still goes through
                // setImei, so its key-store fallback and caching apply.
                this.setImei(context, NetworkInfo2.getDeviceId(context));
            }
        }


        this.setDeviceKey(DeviceInfo2.getAndroidId(context));

        // Android OS Version
        String strOsVersion = Build.VERSION.RELEASE;
        // Same reduction as setOsVersion, applied to the platform release string.
        char[] verChar = strOsVersion.toCharArray();
        String osVersion = "";
        for(int i=0;i<strOsVersion.length();i++){
            if((verChar[i]>='0' && verChar[i]<='9') || verChar[i]=='.') osVersion+= verChar[i];
            else break;
        }
        if(osVersion.length()>=3){
            this.osVersion = "Android" + osVersion.substring(0,3);
        }else{
            this.osVersion = "Android" + osVersion;
        }
        this.setOsLanguage(DeviceInfo3.getLocaleLanguage());
        this.setDeviceModel(Build.MODEL);

        String i3gVer = StringUtil.getLibraryVersion(context);

        this.setI3gVersion(i3gVer);

        //der 개수 세기
        this.setDerFileCount(this.countDerFiles());

        if(CollectionInfoManager.getInstance().isAllowed("GPSLocation")) {
            try {
                LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                if (manager != null) {
                    String strLocationProvider = manager.getBestProvider(new Criteria(), false);
                    LocationListener listener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) { }
                        @Override
                        public void onProviderDisabled(String provider) { }
                        @Override
                        public void onProviderEnabled(String provider) { }
                        @Override
                        public void onStatusChanged(String provider, int status, Bundle extras) { }
                    };
                    // Updates are requested every 100 ms with no minimum distance on three
                    // providers. The listener ignores every callback.
                    long nMinTime = 100;
                    float fMinDistance = 0;

                    if (PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        manager.requestLocationUpdates(strLocationProvider, nMinTime, fMinDistance, listener);
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, nMinTime, fMinDistance, listener);
                        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, nMinTime, fMinDistance, listener);

                        // The last known fix is tried from the best provider, then GPS, then
                        // network. The first non-null one wins.
                        location = manager.getLastKnownLocation(strLocationProvider);
                        if(location==null)  location = manager.getLastKnownLocation(strLocationProvider);
                        if(location==null)  location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if(location==null)  location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }

                    if (location != null){
                        double dLatitude = location.getLatitude();
                        double dLongitude = location.getLongitude();
                        this.setGpsLocation(dLatitude, dLongitude);
                    }else{
                        Log.w("DeviceInfo", "Location Object is null.");
                    }
                }else{
                    Log.w("DeviceInfo", "locationManager Object is null.");
                }
            } catch (IllegalArgumentException ex) {
                Log.e("DeviceInfo", "init- GPS error", ex.fillInStackTrace());
            } catch (SecurityException ex) {
                Log.e("DeviceInfo", "init- GPS error", ex.fillInStackTrace());
            }
        }
    }

    public final void setImei(Context context, String imei) {
        this.imei = imei;

        if(imei==null || imei.getBytes().length==0) {
            if(android.os.Build.VERSION.SDK_INT >= 18 ) {
                // An empty IMEI falls back to the value cached in the key store, so an identifier
                // found on an earlier run survives later permission loss. This happens only on API
                // 18 and up; below that the IMEI stays empty.
                this.imei = DeviceInfo2.readKeyStoreValue("I3G_WDATA_IMEI", context);
                // 저장된 값이 x 인 경우 IMEI 로 인식되지 않도록 빈 값으로 둔다.
                if(this.imei.equals("x")) {
                    this.imei = "";
                    return;
                }
                if(this.imei==null || this.imei.getBytes().length==0) {
                    String authCode = DeviceInfo2.readKeyStoreValue("I3G_AUTH_CODE_41", context);
                    // The stored auth value is used only when the code is exactly two characters
                    // and the second is "I".
                    if (authCode.length() == 2 && authCode.substring(1).equals("I")) this.imei = parseAuthValue(DeviceInfo2.readKeyStoreValue("I3G_AUTH_41", context));
                }
                if(this.imei==null || this.imei.getBytes().length==0){
                    String authCode = DeviceInfo2.readKeyStoreValue("I3G_AUTH_CODE_31", context);
                    if (authCode.length() == 2 && authCode.substring(1).equals("I")) this.imei = parseAuthValue(DeviceInfo2.readKeyStoreValue("I3G_AUTH_31", context));
                }
                // IMEI 를 찾지 못하면 x 를 저장한다.
                if(this.imei==null || this.imei.getBytes().length==0){
                    DeviceInfo2.writeKeyStoreValue("I3G_WDATA_IMEI", "x", context);
                }
                else{
                    DeviceInfo2.writeKeyStoreValue("I3G_WDATA_IMEI", this.imei, context);
                }
            }
        } else {
            // A non-empty IMEI from the device refreshes the cache, keeping the fallback current.
            if(android.os.Build.VERSION.SDK_INT >= 18 ) DeviceInfo2.writeKeyStoreValue("I3G_WDATA_IMEI", this.imei, context);
        }
    }

    public final void setImsi(String imsi) {
        if(imsi != null && (26) < imsi.length()) this.imsi.substring(0,26);
        this.imsi = imsi;
    }

    public final String getTraceKey() {
        if(this.traceKey==null) return "";
        // Cut to 23 bytes. A trace key built from a 15-digit IMEI is 40 bytes, so its last groups
        // are dropped.
        if((23) < this.traceKey.getBytes().length) return StringUtil.cutBytes(this.traceKey, 23);
        return this.traceKey;
    }

    /** The session key of the protocol frame this record goes out in; set by DeviceInfoManager. */
    public String protocolKey;

    public final String getSerialNumber() {
        return getUsimSerialNum();
    }

    public final String getUKey() {
        return protocolKey == null ? "" : protocolKey;
    }

    /** Keeps the last location fix of the providers it listens to. */
    public static class LocationUpdateListener implements LocationListener {
        private final DeviceInfo3 deviceInfo;

        public LocationUpdateListener(DeviceInfo3 deviceInfo) {
            this.deviceInfo = deviceInfo;
        }

        @Override
        public void onLocationChanged(Location location) {
            deviceInfo.setGpsLocation(location.getLatitude(), location.getLongitude());
        }

        @Override
        public void onProviderDisabled(String provider) { }

        @Override
        public void onProviderEnabled(String provider) { }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) { }
    }
}
