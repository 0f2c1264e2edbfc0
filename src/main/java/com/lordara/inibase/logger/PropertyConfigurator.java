package com.lordara.inibase.logger;

import com.lordara.xsafe.util.IniSafeBaseLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/** Takes the log level ("LogLevel", an android.util.Log priority) from a properties file. */
public class PropertyConfigurator {
    public static void configure(String path) {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            p.load(in);
        } catch (Exception e) {
            return;
        }
        String level = p.getProperty("LogLevel");
        if (level != null) {
            try {
                IniSafeBaseLog.setLevel(Integer.parseInt(level.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
    }
}
