/*
 * Singleton HostnameVerifier that passes each hostname and session to HttpClient2.verifyHostname
 * and returns its answer unchanged.
 */
package com.raltetix.rs.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public final class HostnameVerifierLambda implements HostnameVerifier {
    public static final HostnameVerifierLambda INSTANCE = new HostnameVerifierLambda();

    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private HostnameVerifierLambda() {
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String hostname, SSLSession session) {
        return HttpClient2.verifyHostname(hostname, session);
    }
}
