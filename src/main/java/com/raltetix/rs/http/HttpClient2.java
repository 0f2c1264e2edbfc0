package com.raltetix.rs.http;

import com.raltetix.rc.camera.util.Decoder;
import com.raltetix.rcve.manager.LibraryExecuteManager;
import com.raltetix.rs.error.LibraryException;
import com.raltetix.rs.media.MediaUtils;
import com.raltetix.util.log.RLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

public final class HttpClient2 {
    final HostnameVerifier hostnameVerifier;

    public HttpClient2() {
        this.hostnameVerifier = (hostname, session) -> verifyHostname(hostname, session);
        setup();
    }

    private void setup() {
    }

    public String fetchText(String url, String param, String value) {
        String valueOf = "";
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Decoder.unscramble(""), param);
            hashMap.put(LibraryExecuteManager.decrypt(""), value);
            hashMap.put(Decoder.unscramble(""), LibraryExecuteManager.decrypt(""));
            InputStream inputStream = postForStream(url, hashMap);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Decoder.unscramble("")));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                valueOf = valueOf + line;
            }
        } catch (Exception e2) {
            RLog.w(e2);
            return valueOf;
        }
        return valueOf;
    }

    private InputStream postForStream(String str, HashMap<String, String> hashMap) {
        PrintWriter printWriter = null;
        try {
            String buildQuery = buildQuery(hashMap);
            RLog.i(LibraryExecuteManager.decrypt("") + str);
            RLog.i(Decoder.unscramble("") + buildQuery);
            URL url = new URL(str);
            HttpURLConnection httpURLConnection = null;
            if (str.contains(LibraryExecuteManager.decrypt(""))) {
                installTrustManager();
                HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
                httpsConnection.setHostnameVerifier(this.hostnameVerifier);
                httpURLConnection = httpsConnection;
            }
            if (httpURLConnection == null) {
                httpURLConnection = (HttpURLConnection) url.openConnection();
            }
            httpURLConnection.setConnectTimeout(8000);
            httpURLConnection.setReadTimeout(8000);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestMethod(Decoder.unscramble(""));
            httpURLConnection.setRequestProperty(LibraryExecuteManager.decrypt(""), Decoder.unscramble(""));
            httpURLConnection.setRequestProperty(LibraryExecuteManager.decrypt(""), Decoder.unscramble(""));
            httpURLConnection.setRequestProperty(LibraryExecuteManager.decrypt(""), Decoder.unscramble(""));
            httpURLConnection.setRequestProperty(LibraryExecuteManager.decrypt(""), Decoder.unscramble(""));
            httpURLConnection.setRequestProperty(LibraryExecuteManager.decrypt(""), Decoder.unscramble(""));
            httpURLConnection.setRequestProperty(LibraryExecuteManager.decrypt(""), Decoder.unscramble(""));
            HttpURLConnection.setFollowRedirects(true);
            httpURLConnection.setInstanceFollowRedirects(true);
            printWriter = new PrintWriter(httpURLConnection.getOutputStream());
            printWriter.print(buildQuery);
            printWriter.flush();
            if (!(httpURLConnection.getResponseCode() == -1)) {
                String headerField = httpURLConnection.getHeaderField(LibraryExecuteManager.decrypt(""));
                if (headerField == null) {
                    headerField = Decoder.unscramble("");
                }
                InputStream inputStream = httpURLConnection.getInputStream();
                if (headerField.contains(LibraryExecuteManager.decrypt(""))) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                return inputStream;
            }
            return null;
        } catch (UnknownHostException e) {
            new LibraryException(this, 20002, e).getMessage();
            return null;
        } catch (MalformedURLException e) {
            new LibraryException(this, 20014, e).getMessage();
            return null;
        } catch (IOException e) {
            new LibraryException(this, 20014, e).getMessage();
            return null;
        } catch (Exception e) {
            new LibraryException(this, 20014, e).getMessage();
            return null;
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
    }

    public String buildQuery(HashMap<String, String> hashMap) {
        if (hashMap == null) {
            throw new IllegalArgumentException(LibraryExecuteManager.decrypt(""));
        }
        Set<String> keySet = hashMap.keySet();
        StringBuffer stringBuffer = new StringBuffer();
        Iterator<String> it = keySet.iterator();
        int i = 1;
        while (it.hasNext()) {
            if (i != 0) {
                i = 0;
            } else {
                stringBuffer.append('&');
            }
            String str = it.next();
            String str2 = hashMap.get(str);
            if (str.equals(Decoder.unscramble(""))) {
                stringBuffer.append(str);
                stringBuffer.append('=');
                stringBuffer.append(str2);
            } else {
                try {
                    stringBuffer.append(URLEncoder.encode(str, LibraryExecuteManager.decrypt("")));
                    stringBuffer.append('=');
                    stringBuffer.append(URLEncoder.encode(str2, Decoder.unscramble("")));
                } catch (UnsupportedEncodingException e) {
                    RLog.w(e);
                }
            }
        }
        return stringBuffer.toString();
    }

    static boolean verifyHostname(String str, SSLSession sSLSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(str, sSLSession);
    }

    private static void installTrustManager() {
        TrustManager[] trustManagerArr = new TrustManager[]{new SslTrustManager()};
        try {
            SSLContext instance = SSLContext.getInstance(LibraryExecuteManager.decrypt(""));
            instance.init(null, trustManagerArr, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(instance.getSocketFactory());
        } catch (Exception e) {
            RLog.w(e);
        }
    }

    // Looks up a checker method by name and invokes it on the session; a non-null result counts as verified.
    public static boolean verifyPeerHostname(String str, SSLSession sSLSession, boolean strict) {
        try {
            Class<?> cls = Class.forName(MediaUtils.decodeBase64(Decoder.unscramble("")));
            Class<?> cls2 = Class.forName(MediaUtils.decodeBase64(LibraryExecuteManager.decrypt("")));
            Object result = cls.getMethod(MediaUtils.decodeBase64(Decoder.unscramble("")), cls2).invoke(null, sSLSession);
            return result != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
        } catch (Exception e6) {
            e6.printStackTrace();
        }
        return false;
    }

    // XORs the characters pairwise from the end, alternating between two keys.
    public static String decodeString(Object value) {
        char[] chars = ((String) value).toCharArray();
        int length = chars.length;
        while (true) {
            int length2 = length - 1;
            if (length <= 0) {
                return new String(chars);
            }
            chars[length2] = (char) (chars[length2] ^ 34);
            length = length2 - 1;
            if (length < 0) {
                return new String(chars);
            }
            chars[length] = (char) (chars[length] ^ 67);
        }
    }
}
