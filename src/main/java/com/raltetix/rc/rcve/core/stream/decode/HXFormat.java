/*
 * A string-keyed bag of values describing a video stream, with typed getters and setters over one
 * HashMap.
 */
package com.raltetix.rc.rcve.core.stream.decode;

import java.util.HashMap;
import java.util.Map;

public class HXFormat {
    public static final String KEY_HEIGHT = "video-height";
    public static final String KEY_MIME = "mime";
    public static final String KEY_WIDTH = "video-width";
    public static final String MIME_TYPE = "video/avc";
    private final String KEY_FRAME_RATE = "frame-rate";
    private Map<String, Object> map = new HashMap();

    public static final HXFormat createVideoFormat(String mime, int width, int height) {
        HXFormat format = new HXFormat();
        format.setString(KEY_MIME, mime);
        format.setInteger(KEY_WIDTH, width);
        format.setInteger(KEY_HEIGHT, height);
        return format;
    }

    /**
     * Throws NullPointerException when the key is absent and ClassCastException when the stored
     * value is not an Integer.
     */
    public final int getInteger(String name) {
        return ((Integer) this.map.get(name)).intValue();
    }

    /**
     * Returns the default for either failure, so a key holding a String reads as defaultValue.
     */
    public final int getInteger(String name, int defaultValue) {
        try {
            return getInteger(name);
        } catch (NullPointerException ex) {
            return defaultValue;
        } catch (ClassCastException ex2) {
            return defaultValue;
        }
    }

    /**
     * Returns the live map, so writes through it are seen by the getters.
     */
    public Map<String, Object> getMap() {
        return this.map;
    }

    /**
     * Unlike getInteger, a non-String value here throws ClassCastException, and the defaulting
     * overload does not catch it.
     */
    public final String getString(String name) {
        return (String) this.map.get(name);
    }

    public final String getString(String name, String defaultValue) {
        String value = getString(name);
        return value == null ? defaultValue : value;
    }

    public final void setInteger(String name, int value) {
        this.map.put(name, new Integer(value));
    }

    public final void setString(String name, String value) {
        this.map.put(name, value);
    }

    public String toString() {
        return this.map.toString();
    }
}
