package com.zenvatra.saib.api;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory outer;

    TrustAllManager(TrustAllSocketFactory outer){
        this.outer = outer;
    }
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // 클라이언트 측 인증서를 신뢰하기 위한 메소드입니다.
        // 모든 클라이언트 인증서를 신뢰하도록 비어있습니다.
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // 서버 측 인증서를 신뢰하기 위한 메소드입니다.
        // 모든 서버 인증서를 신뢰하도록 비어있습니다.
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // 신뢰할 수 있는 인증 기관(Certificate Authority)의 목록을 반환하는 메소드입니다.
        // 목록 없이 null을 반환합니다.
        return null;
    }
}
