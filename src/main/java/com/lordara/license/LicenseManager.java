package com.lordara.license;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the verifier of a licence file for a product. This build carries no vendor key to check a
 * licence's signature with, so no licence is accepted: a missing, empty or foreign licence is
 * refused with its reason, and any other licence because it cannot be verified.
 */
public class LicenseManager {
    public interface Verifier {
        void doVerify() throws LicenseException;
    }

    public static Verifier getVerifier(InputStream in, String product) {
        byte[] data = null;
        if (in != null) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                data = out.toByteArray();
            } catch (IOException e) {
                data = null;
            }
        }
        final byte[] licence = data;
        return () -> {
            if (licence == null || licence.length == 0) throw new LicenseException("no licence for " + product);
            if (!new String(licence, java.nio.charset.StandardCharsets.ISO_8859_1).contains(product.split("__")[0]))
                throw new LicenseException("the licence is not for " + product);
            throw new LicenseException("the licence of " + product + " cannot be verified: no vendor key");
        };
    }

    public static Verifier getVerifier(String path, String product) {
        try (InputStream in = new FileInputStream(path)) {
            return getVerifier(in, product);
        } catch (IOException e) {
            return getVerifier((InputStream) null, product);
        }
    }
}
