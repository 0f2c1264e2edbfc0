package com.quariro.izmobilereader;

import android.content.Context;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Stands in for the ID reader's native recognition engine (its JNI library is not in the app). It finds
 * the card in a picture or preview frame, scores a frame's sharpness, and reads the card's fields: with no
 * text model here, from the machine-readable mark (a QR code) on the card, then checks them for real
 * (the ID number's check digit, the passport zone's ICAO 9303 check digits).
 * The mark holds one KEY=VALUE a line: NAME, RRN, DATE, LICENSE, KRNAME, MRZ1, MRZ2, and the places
 * of printed items as left,top,right,bottom in thousandths of the card: RRN_RECT, LICENSE_RECT,
 * FACE_RECT, PERSONAL_RECT.
 */
public class IZMobileleader {
    /** recognize(): nothing readable on the card. */
    public static final int ERR_NO_MARK = -1;
    /** recognize(): the ID number's check digit does not match. */
    public static final int ERR_ID_NUMBER = -2;

    private final Map<String, String> configurations = new HashMap<>();

    /**
     * The engine's licence: none issued by the engine's maker ships with this app, so the check answers
     * 1 (the package is not licensed).
     */
    public static int checkLicense(Object context) {
        return 1;
    }

    public int init(Context context) {
        configurations.clear();
        return 0;
    }

    /** The document family (10 ID cards, 60 passports) and its model files; the files may be absent. */
    public int setDomain(int domainType, Vector<String> files, Vector<String> types) {
        return 0;
    }

    public int setConfigurations(int group, int key, String value) {
        configurations.put(group + ":" + key, value);
        return 0;
    }

    /** Sharpness of an NV21 frame (mean absolute Laplacian of its luminance), 0 to 100. */
    public int analyzeOcrSuitability(int mode, byte[] nv21, int length, int width, int height) {
        if (length < width * height || width < 3 || height < 3) {
            return 0;
        }
        long sum = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int i = y * width + x;
                sum += Math.abs(4 * (nv21[i] & 0xff) - (nv21[i - 1] & 0xff) - (nv21[i + 1] & 0xff)
                        - (nv21[i - width] & 0xff) - (nv21[i + width] & 0xff));
            }
        }
        return (int) Math.min(100, sum * 4 / ((long) (width - 2) * (height - 2)));
    }

    /**
     * The card's corners in a luminance image (an NV21 frame's first plane does): the largest bright
     * region above Otsu's threshold, corners top-left, top-right, bottom-right, bottom-left into
     * corners[8]. Not 0 when no region covers a tenth of the image.
     */
    public int findCorners(byte[] luminance, int width, int height, int[] corners) {
        int step = Math.max(1, Math.max(width, height) / 320);
        int w = width / step;
        int h = height / step;
        if (w < 2 || h < 2 || luminance.length < width * height) {
            return -1;
        }
        int[] histogram = new int[256];
        int[] grey = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                grey[y * w + x] = luminance[y * step * width + x * step] & 0xff;
                histogram[grey[y * w + x]]++;
            }
        }
        int threshold = otsu(histogram, w * h);
        int[] label = new int[w * h];
        int best = 0;
        int bestSize = 0;
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0, next = 1; start < w * h; start++) {
            if (label[start] != 0 || grey[start] <= threshold) {
                continue;
            }
            int size = 0;
            label[start] = next;
            queue.add(start);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                size++;
                int x = i % w;
                int[] around = {x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, i - w, i + w};
                for (int j : around) {
                    if (j >= 0 && j < w * h && label[j] == 0 && grey[j] > threshold) {
                        label[j] = next;
                        queue.add(j);
                    }
                }
            }
            if (size > bestSize) {
                bestSize = size;
                best = next;
            }
            next++;
        }
        if (bestSize * 10 < w * h) {
            return -1;
        }
        int[] score = {Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE};
        for (int i = 0; i < w * h; i++) {
            if (label[i] != best) {
                continue;
            }
            int x = i % w;
            int y = i / w;
            int[] value = {x + y, x - y, x + y, x - y};
            for (int c = 0; c < 4; c++) {
                if (c == 0 || c == 3 ? value[c] < score[c] : value[c] > score[c]) {
                    score[c] = value[c];
                    corners[2 * c] = x * step;
                    corners[2 * c + 1] = y * step;
                }
            }
        }
        return 0;
    }

    private static int otsu(int[] histogram, int total) {
        long sumAll = 0;
        for (int i = 0; i < 256; i++) {
            sumAll += (long) i * histogram[i];
        }
        long sumBack = 0;
        int weightBack = 0;
        double bestVariance = -1;
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            weightBack += histogram[t];
            if (weightBack == 0 || weightBack == total) {
                continue;
            }
            sumBack += (long) t * histogram[t];
            double meanBack = (double) sumBack / weightBack;
            double meanFore = (double) (sumAll - sumBack) / (total - weightBack);
            double variance = (double) weightBack * (total - weightBack) * (meanBack - meanFore) * (meanBack - meanFore);
            if (variance > bestVariance) {
                bestVariance = variance;
                threshold = t;
            }
        }
        return threshold;
    }

    /**
     * Reads the fields of the cropped card (ARGB pixels) into fields; TYPE is 10 (ID card), 11 (driver
     * licence) or 50 (passport). 0, ERR_NO_MARK or ERR_ID_NUMBER.
     */
    public int recognize(int[] argb, int width, int height, Map<String, String> fields) {
        String text;
        try {
            Map<DecodeHintType, Object> hints = new HashMap<>();
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb))), hints).getText();
        } catch (ReaderException e) {
            return ERR_NO_MARK;
        }
        for (String line : text.split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                fields.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        if (fields.containsKey("MRZ1") && fields.containsKey("MRZ2")) {
            return readMrz(fields.get("MRZ1"), fields.get("MRZ2"), fields);
        }
        String rrn = fields.get("RRN");
        if (rrn == null) {
            return ERR_NO_MARK;
        }
        rrn = rrn.replace("-", "");
        fields.put("RRN", rrn);
        fields.put("TYPE", fields.containsKey("LICENSE") ? "11" : "10");
        if (!rrn.matches("\\d{13}")) {
            return ERR_ID_NUMBER;
        }
        int[] weights = {2, 3, 4, 5, 6, 7, 8, 9, 2, 3, 4, 5};
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (rrn.charAt(i) - '0') * weights[i];
        }
        if ((11 - sum % 11) % 10 != rrn.charAt(12) - '0') {
            return ERR_ID_NUMBER;
        }
        return 0;
    }

    /** Splits a TD3 zone (two lines of 44) into its fields and checks its five check digits. */
    private static int readMrz(String line1, String line2, Map<String, String> fields) {
        if (line1.length() != 44 || line2.length() != 44) {
            return ERR_NO_MARK;
        }
        String[] names = line1.substring(5).split("<<", 2);
        fields.put("TYPE", "50");
        fields.put("DOCUMENT", line1.substring(0, 2).replace("<", ""));
        fields.put("ISSUER", line1.substring(2, 5).replace("<", ""));
        fields.put("SURNAME", names[0].replace('<', ' ').trim());
        fields.put("GIVEN", names.length > 1 ? names[1].replace('<', ' ').trim() : "");
        fields.put("NUMBER", line2.substring(0, 9).replace("<", ""));
        fields.put("NUMBER_OK", String.valueOf(checkDigit(line2.substring(0, 9)) == line2.charAt(9)));
        fields.put("NATIONALITY", line2.substring(10, 13).replace("<", ""));
        fields.put("BIRTH", line2.substring(13, 19));
        fields.put("BIRTH_OK", String.valueOf(checkDigit(line2.substring(13, 19)) == line2.charAt(19)));
        fields.put("SEX", line2.substring(20, 21).replace("<", ""));
        fields.put("EXPIRY", line2.substring(21, 27));
        fields.put("EXPIRY_OK", String.valueOf(checkDigit(line2.substring(21, 27)) == line2.charAt(27)));
        String personal = line2.substring(28, 42);
        fields.put("PERSONAL", personal.replace("<", ""));
        fields.put("PERSONAL_OK", String.valueOf(checkDigit(personal) == line2.charAt(42)
                || personal.replace("<", "").isEmpty() && line2.charAt(42) == '<'));
        String composite = line2.substring(0, 10) + line2.substring(13, 20) + line2.substring(21, 43);
        fields.put("COMPOSITE_OK", String.valueOf(checkDigit(composite) == line2.charAt(43)));
        return 0;
    }

    /** ICAO 9303 check digit: weights 7, 3, 1; digits as such, A-Z as 10-35, filler as 0. */
    private static char checkDigit(String text) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int value = c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'Z' ? c - 'A' + 10 : 0;
            sum += value * weights[i % 3];
        }
        return (char) ('0' + sum % 10);
    }
}
