package com.zenvatra.saib.api;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceUtils {
    /** The current date and time as yyyy/MM/dd HH:mm:ss. */
    public static String getCurrentDateTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
    }
}
