/*
 * Holds a base URL and a list of files, and turns each file into a JPEG thumbnail stream, a raw
 * file stream or a URL string built from fixed text pieces. Image files, as judged by
 * isSupportedFile, are decoded at reduced size, cropped to 100x100 and turned by the EXIF angle
 * that MediaUtils.getExifRotation reports; any other file is treated as a video. thumbnailStream,
 * openStream, getFileUrl and getFileUrlWithExt all take an index into the same list, which must be
 * below count(). composedPrefix is built once, at construction, from suffix, prefix and infix.
 */
package com.raltetix.rs.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.raltetix.rcve.manager.LibraryStatusManager;
import com.raltetix.rs.http.HttpClient2;
import com.raltetix.util.log.RLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public final class MediaFileList {
    private final int versionCode = 1;
    private final int thumbWidth = 100;
    private final int thumbHeight = 100;
    private final int sliceCount = 2;
    private final String baseTag = LibraryStatusManager.decodeString("");
    String baseUrl = null;
    ArrayList<File> files = null;
    String suffix = HttpClient2.decodeString("");
    String prefix = LibraryStatusManager.decodeString("");
    String infix = HttpClient2.decodeString("");
    /**
     * Field initializers run in textual order, so suffix, prefix and infix must stay above this
     * line; if they moved below it, they would still be null here and StringBuilder would insert
     * the text "null" instead. The value is not rebuilt if those package-private fields are
     * reassigned later.
     */
    String composedPrefix = new StringBuilder().insert(0, this.suffix).append(this.prefix).append(this.infix).append(this.suffix).toString();

    // Decodes an obfuscated string by XOR-ing alternating characters from the end.
    public static String decodeString(Object obj) {
        // A non-String argument fails the cast, and a null argument fails at length().
        String str = (String) obj;
        int length = str.length();
        char[] cArr = new char[length];
        length--;
        // The loop walks from the end, two characters per pass: the last character is XOR-ed with
        // 46, the one before it with 114, and so on. For a 3-character input, index 2 uses 46,
        // index 1 uses 114 and index 0 uses 46 again, so the key depends on position counted from
        // the end.
        while (length >= 0) {
            int i;
            char charAt = str.charAt(length);
            i = length - 1;
            cArr[length] = (char) (charAt ^ 46);
            if (i < 0) {
                break;
            }
            cArr[i] = (char) (114 ^ str.charAt(i));
            length = i - 1;
        }
        return new String(cArr);
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to it show up in count()
     * and in the indexed methods; a null list makes count() return 0.
     */
    public MediaFileList(String str, ArrayList<File> arrayList) {
        this.baseUrl = str;
        this.files = arrayList;
    }

    public MediaFileList(String str, File file) {
        this.baseUrl = str;
        this.files = new ArrayList();
        this.files.add(file);
    }

    /**
     * Lower-cases the name, swaps one fixed substring for another, and keeps the tail from the
     * last occurrence of a fixed marker onward, placing it after fixed text and the index.
     * lastIndexOf gives -1 when the marker is absent, and substring(-1) then throws
     * StringIndexOutOfBoundsException.
     */
    private String buildName(String str, int i) {
        str = str.toLowerCase().replace(LibraryStatusManager.decodeString(""), HttpClient2.decodeString(""));
        int lastIndexOf = str.lastIndexOf(LibraryStatusManager.decodeString(""));
        return new StringBuilder().insert(0, HttpClient2.decodeString("")).append(i).append(str.substring(lastIndexOf)).toString();
    }

    public int count() {
        return this.files == null ? 0 : this.files.size();
    }

    public ByteArrayInputStream thumbnailStream(int i) {
        Bitmap extractThumbnail;
        File file = (File) this.files.get(i);
        if (isSupportedFile(file.getName())) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 8 decodes at one eighth of the width and height, so a 4000x3000
            // photo becomes 500x375 before extractThumbnail centre-crops it to 100x100.
            options.inSampleSize = 8;
            extractThumbnail = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath(), options), 100, 100);
            // The Uri is built from fixed text plus the absolute path; getExifRotation reads only
            // its path part.
            int exifRotation = MediaUtils.getExifRotation(Uri.parse(new StringBuilder().insert(0, HttpClient2.decodeString("")).append(file.getAbsoluteFile()).toString()));
            if (exifRotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate((float) exifRotation);
                // The rotation is applied after cropping, so the square thumbnail stays 100x100 at
                // 90 or 270 degrees.
                extractThumbnail = Bitmap.createBitmap(extractThumbnail, 0, 0, extractThumbnail.getWidth(), extractThumbnail.getHeight(), matrix, true);
            }
        } else {
            // Kind 1 is the mini thumbnail kind. The frame is then forced to 100x100 without
            // filtering, so its aspect ratio is not kept.
            extractThumbnail = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), 1);
            if (extractThumbnail != null) {
                extractThumbnail = Bitmap.createScaledBitmap(extractThumbnail, 100, 100, false);
            }
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // When no bitmap could be made, the returned stream is empty (zero bytes) rather than
        // null.
        if (extractThumbnail != null) {
            extractThumbnail.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
    }

    public FileInputStream openStream(int i) {
        File file = (File) this.files.get(i);
        try {
            // On FileNotFoundException the message is logged and null is returned, so callers must
            // check for null.
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            RLog.e(e.getMessage());
            return null;
        }
    }

    public String buildRequestUrl() {
        // Concatenates composedPrefix, a fixed piece plus suffix, suffix plus baseUrl,
        // composedPrefix again, another fixed piece plus suffix, and suffix plus "2". Each
        // insert(0, x) on an empty builder has the same effect as append(x).
        String stringBuffer = new StringBuffer().append(this.composedPrefix).append(new StringBuilder().insert(0, LibraryStatusManager.decodeString("")).append(this.suffix).toString()).append(new StringBuilder().insert(0, this.suffix).append(this.baseUrl).toString()).append(this.composedPrefix).append(new StringBuilder().insert(0, HttpClient2.decodeString("")).append(this.suffix).toString()).append(new StringBuilder().insert(0, this.suffix).append(String.valueOf(2)).toString()).toString();
        RLog.d(new StringBuilder().insert(0, LibraryStatusManager.decodeString("")).append(stringBuffer).toString());
        return stringBuffer;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getComposedPrefix() {
        return this.composedPrefix;
    }

    public String getFileUrl(int i) {
        String buildName = buildName(((File) this.files.get(i)).getName(), i);
        // Builds the name from the file at index i, wraps it in fixed text and suffix, and then
        // adds a fixed piece and suffix twice more. The result is logged at debug level.
        String stringBuffer = new StringBuffer().append(this.composedPrefix).append(new StringBuilder().insert(0, LibraryStatusManager.decodeString("")).append(buildName).append(HttpClient2.decodeString("")).append(this.suffix).toString()).append(new StringBuilder().insert(0, LibraryStatusManager.decodeString("")).append(this.suffix).toString()).append(this.suffix).toString();
        RLog.d(new StringBuilder().insert(0, HttpClient2.decodeString("")).append(stringBuffer).toString());
        return stringBuffer;
    }

    public String getFileUrlWithExt(int i) {
        String buildName = buildName(((File) this.files.get(i)).getName(), i);
        // This is the only step that differs from getFileUrl: extra fixed text is appended to the
        // built name before the URL is composed.
        buildName = new StringBuilder().insert(0, buildName).append(HttpClient2.decodeString("")).toString();
        String stringBuffer = new StringBuffer().append(this.composedPrefix).append(new StringBuilder().insert(0, LibraryStatusManager.decodeString("")).append(buildName).append(HttpClient2.decodeString("")).append(this.suffix).toString()).append(new StringBuilder().insert(0, LibraryStatusManager.decodeString("")).append(this.suffix).toString()).append(this.suffix).toString();
        RLog.d(new StringBuilder().insert(0, HttpClient2.decodeString("")).append(stringBuffer).toString());
        return stringBuffer;
    }

    public String getInfix() {
        return this.infix;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getSuffix() {
        return this.suffix;
    }

    public boolean isSupportedFile(String str) {
        int i = 0;
        String[] strArr = new String[]{LibraryStatusManager.decodeString(""), HttpClient2.decodeString(""), LibraryStatusManager.decodeString("")};
        int length = strArr.length;
        while (i < length) {
            // Only the file name is lower-cased, and the first of the three fixed endings that
            // matches returns true.
            if (str.toLowerCase().endsWith(strArr[i])) {
                return true;
            }
            i++;
        }
        return false;
    }

    public static String decode(Object value) {
        // Delegates to decodeString with the same XOR scheme.
        return decodeString(value);
    }
}
