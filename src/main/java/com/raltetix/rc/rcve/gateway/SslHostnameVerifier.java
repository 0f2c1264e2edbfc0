/*
 * Exposes one shared HostnameVerifier that passes every check to HttpRequestClient.verifyHostname
 * and holds no state of its own.
 */
package com.raltetix.rc.rcve.gateway;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class SslHostnameVerifier
        implements HostnameVerifier {
    public static final SslHostnameVerifier INSTANCE = new SslHostnameVerifier();

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private SslHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession sslSession) {

        return HttpRequestClient.verifyHostname(hostname, sslSession);
    }
}
