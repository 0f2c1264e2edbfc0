/*
 * Accumulates key=value pairs joined by '&' in a buffer that is created on first use; build() and
 * toString() return the text and clear() discards it. Keys and values are appended as given, with
 * no encoding. The class also carries its own XOR string decoder with keys 2 and 93.
 */
package com.raltetix.rs.media;

public final class QueryStringBuilder {
    private StringBuilder buffer = null;

    // Decodes an obfuscated string by XOR-ing alternating characters from the end.
    public static String decodeString(Object obj) {
        String str = (String) obj;
        int length = str.length();
        char[] cArr = new char[length];
        length--;
        while (length >= 0) {
            int i;
            char charAt = str.charAt(length);
            i = length - 1;
            // Same backward walk as elsewhere: the last character uses key 2, the one before it
            // 93, and so on alternately.
            cArr[length] = (char) (charAt ^ 2);
            if (i < 0) {
                break;
            }
            cArr[i] = (char) (93 ^ str.charAt(i));
            length = i - 1;
        }
        return new String(cArr);
    }

    public String build() {
        // Returns "" before any addParam call and after clear().
        return this.buffer == null ? "" : this.buffer.toString();
    }

    public void clear() {
        this.buffer = null;
    }

    public void addParam(String str, Object obj) {
        // A null value writes just "key=": addParam("a", 1) then addParam("b", null) builds
        // "a=1&b=".
        if (obj == null) {
            obj = "";
        }
        if (this.buffer == null) {
            this.buffer = new StringBuilder();
        } else {
            // The separator goes only before the second and later pairs, so the text never starts
            // with '&'.
            this.buffer.append('&');
        }
        this.buffer.append(str).append('=').append(obj);
    }

    @Override
    public String toString() {
        return build();
    }

    public static String decrypt(Object value) {
        return decodeString(value);
    }

    public static String decode(Object value) {
        return decodeString(value);
    }
}
