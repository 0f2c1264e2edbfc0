/*
 * Sends HTTP or HTTPS requests and returns the response body as text. sendRequest either writes a
 * text body (sendPostRequest) or only sets headers (configureGetRequest), and postMultipart
 * streams files and thumbnails. Each call first checks the URL with MediaUtils.matchesPattern and
 * opens a connection. It follows a single 301 or 302 through followRedirect and requires status
 * 200. It then reads the body line by line, records the code and disconnects. The url, connection,
 * requestBody and sessionToken fields are overwritten by every call, so one instance serves one
 * request at a time.
 */
package com.raltetix.rc.rcve.gateway;

import android.os.Build;

import com.raltetix.rc.rcve.core.manager.ContextContainer;
import com.raltetix.rc.rcve.core.util.DeviceInfo;
import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.rcve.manager.LibraryConfirmEventManager;
import com.raltetix.rs.device.DeviceUtils;
import com.raltetix.rs.http.HttpClient2;
import com.raltetix.rs.media.MediaFileList;
import com.raltetix.rs.media.MediaUtils;
import com.raltetix.util.log.RLog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpRequestClient {
    private final String defaultContentType = LibraryConfirmEventManager.decrypt("");
    /**
     * Installed on every connection that openConnection2 treats as HTTPS; it delegates to
     * verifyHostname.
     */
    private final HostnameVerifier hostnameVerifier = HttpRequestClient::verifyHostname;
    public static String defaultAgent = LibraryConfirmEventManager.decrypt("");
    /**
     * Token used by postBody and postWithFlag; postWithToken passes its own token instead.
     */
    public static String defaultSessionToken = DeviceUtils.decodeString("");
    /**
     * Replaced by each request and by followRedirect; it is set back to null only after a response
     * has been read successfully.
     */
    private HttpURLConnection connection = null;
    /**
     * Written only after the 200 check passes, so it stays 0 until a request succeeds and then
     * holds 200.
     */
    private int lastResponseCode;
    /**
     * Set by sendRequest and read by sendPostRequest, configureGetRequest and a redirect without
     * files; postMultipart leaves it unchanged.
     */
    private String requestBody = null;
    /**
     * Appended to a decoded prefix to build a request header in sendPostRequest and
     * configureGetRequest.
     */
    private String sessionToken;
    private URL url = null;

    /**
     * Chooses one of two decoded labels depending on whether Wi-Fi is connected; sendPostRequest
     * sends the label as a header.
     */
    private String getNetworkTypeName() {
        if (NetworkUtil.isWifiConnected(ContextContainer.getInstance().getApplicationContext())) {
            return LibraryConfirmEventManager.decrypt("");
        }
        return DeviceUtils.decodeString("");
    }

    /**
     * Only 301 and 302 trigger followRedirect; any other 3xx falls through to the 200 check and
     * raises an exception.
     */
    private boolean isRedirectStatus(int status) {
        return status == 301 || status == 302;
    }

    /**
     * Matches the HostnameVerifier.verify signature and passes true as the third argument to
     * HttpClient2.verifyPeerHostname.
     */
    static boolean verifyHostname(String url, SSLSession session) {
        return HttpClient2.verifyPeerHostname(url, session, true);
    }

    /**
     * Replays the request once at the redirect target, and the target must pass the same URL
     * pattern check as the caller. With a file list it uploads again; with null it resends the
     * stored requestBody and sessionToken through sendPostRequest.
     */
    private void followRedirect(String url, MediaFileList files) throws Exception {
        if (!MediaUtils.matchesPattern(url)) {
            throw new Exception(DeviceUtils.decodeString("") + url);
        }
        RLog.i(new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt("")).append(url).toString());
        // The first connection is closed before the field is replaced, so it is not left open.
        HttpURLConnection httpURLConnection = this.connection;
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        // Updating url first matters because openConnection2 reads it through getUrl().
        this.url = new URL(url);
        HttpURLConnection openConnection2 = openConnection2();
        this.connection = openConnection2;
        if (openConnection2 != null) {
            if (files != null) {
                uploadFiles(files);
            } else {
                sendPostRequest();
            }
        }
    }

    /**
     * If the lowercased protocol equals the decoded name, the connection is cast to
     * HttpsURLConnection and given hostnameVerifier. Any other protocol is cast to plain
     * HttpURLConnection.
     */
    private HttpURLConnection openConnection2() throws IOException {
        if (getUrl().getProtocol().toLowerCase().equals(DeviceUtils.decodeString(""))) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) getUrl().openConnection();
            httpsConnection.setHostnameVerifier(hostnameVerifier);
            return httpsConnection;
        }
        return (HttpURLConnection) getUrl().openConnection();
    }

    /**
     * Sets 8-second timeouts and headers but writes no body. The request goes out later, when
     * sendRequest first calls getResponseCode.
     */
    private void configureGetRequest() throws Exception {
        this.connection.setConnectTimeout(8000);
        this.connection.setReadTimeout(8000);
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        // The static setFollowRedirects changes the default for every HttpURLConnection created
        // afterwards in the process, not just this one.
        HttpURLConnection.setFollowRedirects(true);
        this.connection.setInstanceFollowRedirects(true);
        this.connection.setRequestMethod(LibraryConfirmEventManager.decrypt(""));
        HttpURLConnection httpURLConnection = this.connection;
        StringBuilder append = new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt(""));
        append.append(this.sessionToken);
        httpURLConnection.setRequestProperty(DeviceUtils.decodeString(""), append.toString());
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), LibraryConfirmEventManager.decrypt(""));
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), LibraryConfirmEventManager.decrypt(""));
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), LibraryConfirmEventManager.decrypt(""));
        // requestBody must be non-null here, because its byte length is computed for this header.
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), Integer.toString(this.requestBody.getBytes().length));
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), DeviceUtils.decodeString(""));
    }

    /**
     * Sets 8-second timeouts and output mode, adds token, locale, device model and network-type
     * headers, then writes requestBody.
     */
    private void sendPostRequest() throws Exception {
        this.connection.setConnectTimeout(8000);
        this.connection.setReadTimeout(8000);
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        this.connection.setDoOutput(true);
        HttpURLConnection.setFollowRedirects(true);
        this.connection.setInstanceFollowRedirects(true);
        this.connection.setRequestMethod(LibraryConfirmEventManager.decrypt(""));
        HttpURLConnection httpURLConnection = this.connection;
        StringBuilder append = new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt(""));
        append.append(this.sessionToken);
        httpURLConnection.setRequestProperty(DeviceUtils.decodeString(""), append.toString());
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), LibraryConfirmEventManager.decrypt(""));
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), DeviceInfo.getLocaleInfo(ContextContainer.getInstance().getApplicationContext()));
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), DeviceUtils.decodeString(""));
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), Integer.toString(this.requestBody.getBytes().length));
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), DeviceInfo.getLocaleInfo(ContextContainer.getInstance().getApplicationContext()));
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), Build.MODEL);
        this.connection.setRequestProperty(DeviceUtils.decodeString(""), getNetworkTypeName());
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), DeviceUtils.decodeString(""));
        // getOutputStream starts the request, so all setRequestProperty calls must come before
        // this line.
        DataOutputStream outStr = new DataOutputStream(this.connection.getOutputStream());
        // writeBytes writes only the low eight bits of each char, so the body goes out as one byte
        // per character.
        outStr.writeBytes(this.requestBody);
        outStr.flush();
        outStr.close();
        RLog.i(new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt("")).append(this.requestBody).toString());
    }

    /**
     * Streams a multipart-style body in a fixed order: the opening block from buildRequestUrl,
     * then a header and the bytes for each file, then a header and the bytes for each thumbnail,
     * then the closing pieces.
     */
    private void uploadFiles(MediaFileList files) throws Exception {
        this.connection.setConnectTimeout(60000);
        this.connection.setReadTimeout(60000);
        this.connection.setUseCaches(false);
        this.connection.setDoInput(true);
        this.connection.setDoOutput(true);
        // Chunked mode with 1024-byte chunks means no length header is needed and the whole body
        // is not held in memory before sending.
        this.connection.setChunkedStreamingMode(1024);
        HttpURLConnection.setFollowRedirects(true);
        this.connection.setInstanceFollowRedirects(true);
        this.connection.setRequestMethod(DeviceUtils.decodeString(""));
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), DeviceUtils.decodeString(""));
        HttpURLConnection httpURLConnection = this.connection;
        // This header joins a decoded prefix with files.getInfix(); the same infix appears in the
        // closing lines of the body.
        StringBuilder append = new StringBuilder().insert(0, DeviceUtils.decodeString(""));
        append.append(files.getInfix());
        httpURLConnection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), append.toString());
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), DeviceUtils.decodeString(""));
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), DeviceUtils.decodeString(""));
        this.connection.setRequestProperty(LibraryConfirmEventManager.decrypt(""), DeviceUtils.decodeString(""));
        DataOutputStream outStr = new DataOutputStream(this.connection.getOutputStream());
        outStr.writeBytes(files.buildRequestUrl());
        RLog.d(new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt("")).append(Runtime.getRuntime().maxMemory()).toString());
        // Each file stream is opened by index and closed after its bytes are copied.
        for (int i = 0; i < files.count(); i++) {
            FileInputStream fis = files.openStream(i);
            outStr.writeBytes(files.getFileUrl(i));
            // The read size is available() capped at 8388608 bytes. For a 20 MiB file the reads
            // are 8, 8 and 4 MiB. After that available() is 0, read with length 0 returns 0, and
            // the loop ends. An empty file sends only its part header.
            int bufferSize = Math.min(fis.available(), 8388608);
            byte[] buffer = new byte[bufferSize];
            int bytesRead = fis.read(buffer, 0, bufferSize);
            while (bytesRead > 0) {
                outStr.write(buffer, 0, bytesRead);
                bufferSize = Math.min(fis.available(), 8388608);
                bytesRead = fis.read(buffer, 0, bufferSize);
            }
            fis.close();
        }
        // Thumbnails come from ByteArrayInputStream, whose available() is the exact remaining
        // count, so one under 8 MiB is copied in a single read.
        for (int i2 = 0; i2 < files.count(); i2++) {
            ByteArrayInputStream fis2 = files.thumbnailStream(i2);
            outStr.writeBytes(files.getFileUrlWithExt(i2));
            int bufferSize2 = Math.min(fis2.available(), 8388608);
            byte[] buffer2 = new byte[bufferSize2];
            int bytesRead2 = fis2.read(buffer2, 0, bufferSize2);
            while (bytesRead2 > 0) {
                outStr.write(buffer2, 0, bytesRead2);
                bufferSize2 = Math.min(fis2.available(), 8388608);
                bytesRead2 = fis2.read(buffer2, 0, bufferSize2);
            }
            fis2.close();
        }
        // Closing sequence: the suffix, then prefix plus infix, then prefix plus suffix.
        outStr.writeBytes(files.getSuffix());
        outStr.writeBytes(files.getPrefix() + files.getInfix());
        outStr.writeBytes(files.getPrefix() + files.getSuffix());
        outStr.flush();
        outStr.close();
    }

    public int getLastResponseCode() {
        return this.lastResponseCode;
    }

    /**
     * Holds the URL of the most recent request or redirect, or null before the first call.
     */
    public URL getUrl() {
        return this.url;
    }

    /**
     * Uploads fileList to requestURL and returns the response lines. A URL that fails the pattern
     * check throws before any connection is opened.
     */
    public String postMultipart(String requestURL, MediaFileList fileList) throws Exception {
        StringBuilder response = new StringBuilder();
        if (MediaUtils.matchesPattern(requestURL)) {
            this.url = new URL(requestURL);
            RLog.i(new StringBuilder().insert(0, DeviceUtils.decodeString("")).append(requestURL).append(LibraryConfirmEventManager.decrypt("")).append(fileList.count()).append(DeviceUtils.decodeString("")).toString());
            HttpURLConnection openConnection2 = openConnection2();
            this.connection = openConnection2;
            // If no connection was opened, the method returns an empty string without sending
            // anything.
            if (openConnection2 == null) {
                return response.toString();
            }
            uploadFiles(fileList);
            RLog.i(new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt("")).append(this.connection.getResponseCode()).toString());
            // getResponseCode sends the request on first use; later calls return the stored status
            // without new network traffic.
            if (isRedirectStatus(this.connection.getResponseCode())) {
                RLog.i(DeviceUtils.decodeString(""));
                followRedirect(this.connection.getHeaderField(LibraryConfirmEventManager.decrypt("")), fileList);
            }
            // A non-200 status throws an Exception whose message is just the code; a 500 gives the
            // message "500".
            if (this.connection.getResponseCode() != 200) {
                RLog.e(new StringBuilder().insert(0, DeviceUtils.decodeString("")).append(this.connection.getResponseCode()).toString());
                throw new Exception(String.valueOf(this.connection.getResponseCode()));
            }
            // Each line is appended with '\n', so a body "a\r\nb" comes back as "a\nb\n" and an
            // empty body as an empty string.
            try (BufferedReader in = new BufferedReader(new InputStreamReader(this.connection.getInputStream()))) {
                String str = in.readLine();
                while (str != null) {
                    response.append(str);
                    response.append('\n');
                    str = in.readLine();
                }
            } catch (Exception e) {
                // a failed read keeps whatever part of the response was already read
            }
            RLog.i(response.toString());
            // The code is stored only on this success path; failures leave the previous value.
            this.lastResponseCode = this.connection.getResponseCode();
            this.connection.disconnect();
            this.connection = null;
            return response.toString();
        } else {
            throw new Exception(new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt("")).append(requestURL).toString());
        }
    }

    /**
     * Always sends a body through sendPostRequest with defaultSessionToken.
     */
    public String postBody(String requestURL, String content) throws Exception {
        return sendRequest(requestURL, content, true, defaultSessionToken);
    }

    public String postWithToken(String requestURL, String content, String token) throws Exception {
        return sendRequest(requestURL, content, true, token);
    }

    /**
     * postFlag false routes through configureGetRequest, so no body is written.
     */
    public String postWithFlag(String requestURL, String content, boolean postFlag) throws Exception {
        return sendRequest(requestURL, content, postFlag, defaultSessionToken);
    }

    /**
     * Core request path shared by the three post helpers. content must be non-null on both
     * branches, because each computes its byte length.
     */
    public String sendRequest(String requestURL, String content, boolean postFlag, String token) throws Exception {
        StringBuilder response = new StringBuilder();
        if (MediaUtils.matchesPattern(requestURL)) {
            RLog.i(new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt("")).append(requestURL).append(DeviceUtils.decodeString("")).append(content).append(LibraryConfirmEventManager.decrypt("")).toString());
            // These fields are set before the connection opens because sendPostRequest,
            // configureGetRequest and followRedirect read them instead of taking parameters.
            this.url = new URL(requestURL);
            this.requestBody = content;
            this.sessionToken = token;
            HttpURLConnection openConnection2 = openConnection2();
            this.connection = openConnection2;
            if (openConnection2 == null) {
                return response.toString();
            }
            if (postFlag) {
                sendPostRequest();
            } else {
                configureGetRequest();
            }
            RLog.i(new StringBuilder().insert(0, DeviceUtils.decodeString("")).append(this.connection.getResponseCode()).toString());
            // Only one redirect is followed; if the redirected request also answers 301 or 302,
            // the 200 check below throws.
            if (isRedirectStatus(this.connection.getResponseCode())) {
                RLog.i(LibraryConfirmEventManager.decrypt(""));
                followRedirect(this.connection.getHeaderField(DeviceUtils.decodeString("")), null);
            }
            if (this.connection.getResponseCode() != 200) {
                RLog.e(new StringBuilder().insert(0, LibraryConfirmEventManager.decrypt("")).append(this.connection.getResponseCode()).toString());
                throw new Exception(String.valueOf(this.connection.getResponseCode()));
            }
            // Unlike postMultipart, a read failure here propagates to the caller, and
            // lastResponseCode is left unchanged.
            try (BufferedReader in2 = new BufferedReader(new InputStreamReader(this.connection.getInputStream()))) {
                String str = in2.readLine();
                while (str != null) {
                    response.append(str);
                    response.append('\n');
                    str = in2.readLine();
                }
            }
            RLog.i(response.toString());
            this.lastResponseCode = this.connection.getResponseCode();
            this.connection.disconnect();
            this.connection = null;
            return response.toString();
        } else {
            throw new Exception(DeviceUtils.decodeString("") + requestURL);
        }
    }
}
