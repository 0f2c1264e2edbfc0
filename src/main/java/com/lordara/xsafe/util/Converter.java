package com.lordara.xsafe.util;

import com.lordara.core.exception.INICoreException;
import com.lordara.pki.util.Base64Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** Conversions between passwords, files and certificate encodings. */
public class Converter {
    public static byte[] charArrayToByteArray(char[] chars) {
        ByteBuffer bb = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        byte[] out = new byte[bb.remaining()];
        bb.get(out);
        return out;
    }

    public static char[] byteArrayToCharArray(byte[] bytes) {
        CharBuffer cb = StandardCharsets.UTF_8.decode(ByteBuffer.wrap(bytes));
        char[] out = new char[cb.remaining()];
        cb.get(out);
        return out;
    }

    public static byte[] filePathToByteArray(String filePath) throws INICoreException, FileNotFoundException {
        File f = new File(filePath);
        if (!f.isFile()) throw new FileNotFoundException(filePath);
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            throw new INICoreException(e.toString());
        }
    }

    public static byte[] derCertToPemCert(byte[] der) {
        return ("-----BEGIN CERTIFICATE-----\n" + new String(Base64Util.encode(der)) + "-----END CERTIFICATE-----\n").getBytes();
    }

    /** "K1=V1&K2=V2" to {{K1,V1},{K2,V2}}; null when there is no pair. */
    public static String[][] toKeyValueList(String s) {
        if (s == null) return null;
        ArrayList<String[]> list = new ArrayList<String[]>();
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) list.add(new String[] { pair.substring(0, eq).trim(), pair.substring(eq + 1).trim() });
        }
        return list.isEmpty() ? null : list.toArray(new String[0][]);
    }
}
