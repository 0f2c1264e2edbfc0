package com.raltetix.rc.helper;

import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rs.http.PayloadBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// 기능: InputStream을 MessageDigest로 처리해 16진수 문자열로 변환하는 유틸리티 클래스
public final class DigestUtil {

    public static final String libraryTag = PayloadBuilder.decodeString("");
    public static final String libraryKey = LibraryExecuteManager.decrypt("");
    public static final String digestAlgorithmName = PayloadBuilder.decodeString("");

    public static byte[] computeDigest(InputStream in, String digestAlgorithm) throws IOException {
        byte[] buf = new byte[8192];
        try {
            MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
            while (true) {
                int n = in.read(buf);
                if (n <= 0) {
                    break;
                }
                md.update(buf, 0, n);
            }
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            in.close();
        }
    }

    public static String digestStreamToHex(InputStream in, String tag) throws IOException {
        byte[] digest = computeDigest(in, tag);
        return toHexNullSafe(digest);
    }

    public static String digestStreamToHexCompact(InputStream in, String tag) throws IOException {
        byte[] digest = computeDigest(in, tag);
        return toHex(digest);
    }

    public static String toHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            result.append(Integer.toString(256 + (bytes[i] & 255), 16).substring(1));
        }
        return result.toString();
    }

    public static String toHexNullSafe(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int length = bytes.length;
        while (i < length) {
            byte b = bytes[i];
            sb.append(Integer.toString((b & 240) >> 4, 16)).append(Integer.toString(b & 15, 16));
            i++;
        }
        return sb.toString();
    }
}
