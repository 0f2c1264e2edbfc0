package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Client side of the app-integrity handshake with the auth server, in two rounds:
 * client "n=&lt;app id&gt;,r=&lt;nonce&gt;" (getPassword), server "r=&lt;nonce+server nonce&gt;,s=&lt;salt&gt;" (setUserName),
 * client "r=..,p=&lt;proof&gt;" (getSessionId), server "v=&lt;signature&gt;" (setToken), then isLoggedIn.
 * Proof and signature are HMAC-SHA256 with a key salted from the app key of the store.
 */
public abstract class StringStore {

    public static class StoreException extends Exception {
        public StoreException(String message) {
            super(message);
        }
    }

    public static final String APP_ID = "com.quavonex.cbzbank";

    private String clientFirst;
    private String serverFirst;
    private byte[] saltedKey;
    private boolean verified;

    /** Secret that the auth server also holds for this app. */
    protected abstract byte[] appKey();

    public String getPassword() {
        byte[] nonce = new byte[18];
        new SecureRandom().nextBytes(nonce);
        clientFirst = "n=" + APP_ID + ",r=" + Base64.encodeToString(nonce, Base64.NO_WRAP);
        return clientFirst;
    }

    public void setUserName(String serverFirstMessage) {
        serverFirst = serverFirstMessage.trim();
    }

    public String getSessionId() {
        String nonce = field(serverFirst, "r");
        if (clientFirst == null || !nonce.startsWith(field(clientFirst, "r"))) {
            return "";
        }
        saltedKey = hmac(appKey(), Base64.decode(field(serverFirst, "s"), Base64.NO_WRAP));
        return "r=" + nonce + ",p=" + Base64.encodeToString(hmac(saltedKey, authMessage().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public void setToken(String serverSecondMessage) {
        verified = saltedKey != null && MessageDigest.isEqual(
                hmac(saltedKey, ("server," + authMessage()).getBytes(StandardCharsets.UTF_8)),
                Base64.decode(field(serverSecondMessage.trim(), "v"), Base64.NO_WRAP));
    }

    public boolean isLoggedIn() {
        return verified;
    }

    private String authMessage() {
        return clientFirst + "," + serverFirst;
    }

    static String field(String message, String name) {
        for (String part : message.split(",")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return "";
    }

    static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
