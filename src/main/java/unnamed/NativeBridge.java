/*
 * Loads a native library at class initialisation and wraps its native calls so that a failed link
 * falls back to decoded constant strings instead of crashing. createHandler picks a FallbackStore
 * when the library is missing, otherwise an EncryptedStore whose slot is a shared call counter
 * modulo 10. loadResponse sends one of two decoded request strings, together with the static
 * application field, to the native aqf call. SecureResponse wraps that reply: its constructor sets
 * ok from the JSON header code and stores the whole reply Base64-encoded, and getStatusCode
 * decodes and parses it again to map the code to a number.
 */
package unnamed;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridge {
    public static final int MODE_NONE = -1;
    public static final int MODE_ENABLED = 1;
    public static final int MODE_DISABLED = -1;
    public static final String DEFAULT_TEXT = StringCipher.decode(-817363040, new byte[]{}, -279307963, -1277193465);
    public static final String NUMBER_TEXT = StringCipher.decode(-187806099, -646686977, new byte[]{});
    /**
     * Shared by every caller; createHandler takes the slot from the value read before advancing
     * it.
     */
    public static int callCount = 0;
    /**
     * Passed to the native aqf call; it stays null unless assigned from outside this class.
     */
    public static Application application = null;
    // true when the native library could not be loaded
    public static boolean nativeUnavailable;

    static {
        try {
            // The same decoded string serves as the library name and, on failure, as the log tag.
            System.loadLibrary(StringCipher.decode(new byte[]{}, 1197197048, 1592205292, -993012047,
                    -2026410015));
            nativeUnavailable = false;
        } catch (UnsatisfiedLinkError e) {
            Log.d(StringCipher.decode(new byte[]{}, 1197197048, 1592205292, -993012047, -2026410015),
                    StringCipher.decode(new byte[]{}, 1525715101, 1141500016, 819623169));
            // The class still initialises after a link failure; this flag only steers
            // createHandler, while the other wrappers catch the link error themselves.
            nativeUnavailable = true;
        }
    }

    private static native String aqc();

    private static native Application aqd();

    private static native String aqf(Application p0, String p1);

    public static StringStore createHandler() {
        if (nativeUnavailable) {
            return new FallbackStore();
        }
        int count = callCount;
        // Adds 0 or 1 depending on whether a decoded number is positive, so the counter may not
        // move at all; past Integer.MAX_VALUE it wraps negative and count % 10 then becomes
        // negative too.
        callCount = (Integer.parseInt(StringCipher.decode(-187806099, -646686977, new byte[]{})) <= 0 ? 0 : 1) + count;
        // Example: a count of 23 gives slot 3.
        int slot = count % 10;
        return new EncryptedStore(slot);
    }

    public static SecureResponse loadDefaultResponse() {
        // Passes 0 when the decoded number is at most 0 and 1 otherwise, which is the same value
        // loadResponse compares mode with, so this call always gets the first request string.
        return loadResponse(Integer.parseInt(StringCipher.decode(-187806099, -646686977, new byte[]{})) <= 0 ? 0 : 1);
    }

    public static SecureResponse loadResponse(int mode) {
        String response;
        try {
            String defaultRequest = StringCipher.decode(89291671,
                    new byte[]{}, -1102982557,
                    -412871111, 1479391693);
            // mode is compared with 1 when the decoded number is positive and with 0 otherwise;
            // any other mode, such as MODE_NONE, selects defaultRequest.
            String request = mode == (Integer.parseInt(StringCipher.decode(-187806099, -646686977, new byte[]{})) > 0 ? 1 : 0)
                    ? StringCipher.decode(1127416364, -1314845207, 991248124,
                    new byte[]{}, 1222202473) : defaultRequest;
            // Throws UnsatisfiedLinkError if the library never loaded, and the catch below then
            // supplies a decoded constant reply.
            response = aqf(application, request);
        } catch (UnsatisfiedLinkError e) {
            response = StringCipher.decode(new byte[]{},
                    1466105654, -774738028);
        }
        // Both the native reply and the constant reply are wrapped the same way, so callers cannot
        // tell from the result which path produced it.
        return new SecureResponse(response);
    }

    public static String getNativeValue() {
        try {
            return aqc();
        } catch (UnsatisfiedLinkError e) {
            return StringCipher.decode(-978908501,
                    new byte[]{}, 1269710711, -1953751662, 88327752);
        }
    }

    /**
     * Expects a JSON reply whose header field holds a second JSON document stored as a string, and
     * reads the code from that inner document.
     */
    public static class SecureResponse {
        public static final int STATUS_NONE = 0;
        public static final int STATUS_FIRST = 1;
        public static final int STATUS_SECOND = 2;
        public static final int STATUS_THIRD = 3;
        public static final int STATUS_FOURTH = 4;
        public static final int STATUS_OTHER = 65534;
        public static final int STATUS_MAX = 65535;
        public static final int CODE_TWO = 2;
        public static final int CODE_THREE = 3;
        public static final int CODE_FOUR = 4;
        public static final int CODE_FIVE = 5;
        public static final int CODE_SIX = 6;
        public static final int CODE_SEVEN = 7;
        public static final int CODE_EIGHT = 8;
        public static final int CODE_NINE = 9;
        public static final int CODE_TEN = 10;
        /**
         * Starts true and becomes false only when the header code equals one decoded value.
         */
        public boolean ok = true;
        public String encodedPayload;

        public SecureResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONObject responseHeader = new JSONObject((String) jsonObject.get(StringCipher.decode(512021004, -995670917,
                        new byte[]{}, 329893083, -1635810919)));
                String responseCode = (String) responseHeader.get(StringCipher.decode(1033446816, 291039872, -893364618, new byte[]{}, 1563953382));

                if (responseCode.equals(StringCipher.decode(493922659, new byte[]{}, 399188209))) {
                    ok = false;
                }
            } catch(Exception ignored) {}

            // Uses the platform default charset, matching the new String call in getStatusCode so
            // the round trip gives back the same text.
            byte[] responseBytes = response.getBytes();
            // NO_WRAP keeps the encoded payload on a single line.
            encodedPayload = new String(Base64.encode(responseBytes, Base64.NO_WRAP));
        }

        public int getStatusCode() throws StringStore.StoreException {
            try {
                byte[] responseBytes = Base64.decode(getEncodedPayload(),
                        Integer.parseInt(StringCipher.decode(1819536283, new byte[]{}, -1252757309, -2066652642)) > 1 ? 2 : 1);
                String response = new String(responseBytes);
                JSONObject jsonObject = new JSONObject(response);
                JSONObject responseHeader = new JSONObject((String) jsonObject.get(StringCipher.decode(512021004, -995670917,
                        new byte[]{}, 329893083, -1635810919)));
                String responseCode = (String) responseHeader.get(StringCipher.decode(1033446816, 291039872, -893364618, new byte[]{}, 1563953382));
                // Keeps a slice of the code that starts at index 0 or 1 and ends at 3 or 4; with
                // start 0 and end 3, a five-character code keeps its first three characters, and a
                // code shorter than the end index throws StringIndexOutOfBoundsException, which
                // the JSONException catch does not handle.
                responseCode = responseCode.substring(
                        Integer.parseInt(StringCipher.decode(2030367128, 1208491487, new byte[]{})) > 1 ? 1 : 0,
                        Integer.parseInt(StringCipher.decode(1354719526, new byte[]{}, -1314089337, 992820551)) > 3 ? 4 : 3);

                // Each branch compares the slice with a decoded value and returns a small number
                // chosen by another decoded comparison; the sixth comparison ignores case and
                // returns STATUS_MAX.
                if (StringCipher.decode(-296061362, new byte[]{}, -533099721, 1177987090).equals(responseCode)) {
                    return Integer.parseInt(StringCipher.decode(2030367128, 1208491487, new byte[]{})) <= 1 ? 0 : 1;
                } else if (StringCipher.decode(396711190, 1970152694, -2030452303, new byte[]{}).equals(responseCode)) {
                    return Integer.parseInt(StringCipher.decode(new byte[]{}, 1119853781, -1385855843, 1038863598)) <= 0 ? 0 : 1;
                } else if (StringCipher.decode(-1408422237, 942382325, -926253944, new byte[]{}).equals(responseCode)) {
                    return Integer.parseInt(StringCipher.decode(1819536283, new byte[]{}, -1252757309, -2066652642)) > 3 ? 3 : 2;
                } else if (StringCipher.decode(41894408, 1801763671, new byte[]{}, 2061793538, 2016015889).equals(responseCode)) {
                    return Integer.parseInt(StringCipher.decode(new byte[]{}, 1918006930, 1879306167, -386485209)) <= 4 ? 3 : 4;
                } else if (StringCipher.decode(new byte[]{}, 1576937488, 2089451314).equals(responseCode)) {
                    return Integer.parseInt(StringCipher.decode(1354719526, new byte[]{}, -1314089337, 992820551)) > 5 ? 5 : 4;
                } else if (StringCipher.decode(807853996, -1993387205, new byte[]{}).equalsIgnoreCase(responseCode)) {
                    return STATUS_MAX;
                } else {
                    // An unmatched code yields 0xFFFE (65534, STATUS_OTHER) or 0xFFFD (65533).
                    if (Integer.parseInt(StringCipher.decode(-1764416191, -250576786, -313090276, new byte[]{})) > 0xFFFD) {
                        return 0xFFFE;
                    } else {
                        return 0xFFFD;
                    }
                }
            } catch (JSONException exception) {
                // Only JSON errors become StoreException; other runtime errors propagate
                // unchanged.
                throw new StringStore.StoreException(StringCipher.decode(1566293956, 1741117782, 486295109,
                        new byte[]{}, -1217316057));
            }
        }

        public boolean isOk() {
            return ok;
        }

        public String getEncodedPayload() {
            return encodedPayload;
        }

    }
}
