// Stand-in for the key-store helper library (not served): keeps symmetric keys in a PKCS12 file of the
// app's files dir (the platform key store does not exist under the test host). Called members only.
package com.yakivmospan.scytale;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class Store {
    private static final char[] STORE_PASSWORD = new char[0];
    private final File file;

    public Store(Context context) {
        file = new File(context.getFilesDir(), "scytale.p12");
    }

    private KeyStore load() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                ks.load(in, STORE_PASSWORD);
            }
        } else {
            ks.load(null, STORE_PASSWORD);
        }
        return ks;
    }

    public boolean hasKey(String alias) {
        try {
            return load().containsAlias(alias);
        } catch (Exception e) {
            return false;
        }
    }

    public SecretKey generateSymmetricKey(String alias, char[] password) {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(256);
            SecretKey key = generator.generateKey();
            KeyStore ks = load();
            ks.setEntry(alias, new KeyStore.SecretKeyEntry(key), new KeyStore.PasswordProtection(pw(password)));
            try (FileOutputStream out = new FileOutputStream(file)) {
                ks.store(out, STORE_PASSWORD);
            }
            return key;
        } catch (Exception e) {
            return null;
        }
    }

    public SecretKey getSymmetricKey(String alias, char[] password) {
        try {
            return (SecretKey) load().getKey(alias, pw(password));
        } catch (Exception e) {
            return null;
        }
    }

    private static char[] pw(char[] password) {
        return password == null ? STORE_PASSWORD : password;
    }
}
