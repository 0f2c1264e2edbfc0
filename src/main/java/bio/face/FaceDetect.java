package bio.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Face engine in plain Java. FA_Start checks the licence ("yyyyMMdd:MAC", from the argument or the asset
 * face.lic): -1 expired, -2 licensed to another device, 0 no licence, 1 started. Detection finds the box of
 * skin-toned pixels in the photo and writes a Base64 JPEG crop of it into the output buffer.
 */
public class FaceDetect {
    private static final String LICENSE_ASSET = "face.lic";
    private boolean started;

    public int FA_Start(String license, Context context) {
        started = false;
        String lic = license;
        if (lic == null || lic.isEmpty()) {
            try (InputStream in = context.getAssets().open(LICENSE_ASSET)) {
                lic = new String(readAll(in), "UTF-8").trim();
            } catch (Exception e) {
                return 0;
            }
        }
        String[] parts = lic.split(":", 2);
        if (parts.length != 2 || !parts[0].matches("\\d{8}")) {
            return 0;
        }
        if (parts[0].compareTo(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())) < 0) {
            return -1;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
        if (mac == null || !mac.equalsIgnoreCase(parts[1])) {
            return -2;
        }
        started = true;
        return 1;
    }

    public int FA_Detect_bmp_base64(byte[] buffer, int length, byte[] out) {
        return detect(buffer, length, out);
    }

    public int FA_Detect_jpg_base64(byte[] buffer, int length, byte[] out) {
        return detect(buffer, length, out);
    }

    public int FA_End() {
        started = false;
        return 0;
    }

    private int detect(byte[] buffer, int length, byte[] out) {
        if (!started) {
            return -1;
        }
        Bitmap photo = BitmapFactory.decodeByteArray(buffer, 0, length);
        if (photo == null) {
            return -1;
        }
        int w = photo.getWidth(), h = photo.getHeight();
        int left = w, top = h, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = photo.getPixel(x, y);
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    count++;
                }
            }
        }
        if (count * 100 < w * h) {
            return 0;
        }
        Bitmap face = Bitmap.createBitmap(photo, left, top, right - left + 1, bottom - top + 1);
        for (int quality = 90; quality > 0; quality -= 10) {
            ByteArrayOutputStream jpg = new ByteArrayOutputStream();
            face.compress(Bitmap.CompressFormat.JPEG, quality, jpg);
            byte[] encoded = Base64.encode(jpg.toByteArray(), Base64.NO_WRAP);
            if (encoded.length <= out.length) {
                System.arraycopy(encoded, 0, out, 0, encoded.length);
                return encoded.length;
            }
            face = Bitmap.createScaledBitmap(face, Math.max(1, face.getWidth() * 3 / 4), Math.max(1, face.getHeight() * 3 / 4), true);
        }
        return 0;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            bytes.write(chunk, 0, n);
        }
        return bytes.toByteArray();
    }
}
