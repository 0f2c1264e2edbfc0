package com.lordara.xsafe.cert;

import java.security.cert.X509Certificate;

/** Certificate filters on the issuing CA. */
public class AliasCA {
	/** Whether the issuer's O is one of the '|'-separated names (a null or empty filter matches). */
	public boolean isMatchedCertByFilter(X509Certificate cert, String filter) {
		return CertUtil.isInFilterList(CertUtil.getIssuerO(cert), filter);
	}

	public boolean isMatchedFullCertByFilter(X509Certificate cert, String filter) {
		return CertUtil.isMatchedFullCertByFilter(cert, filter);
	}
}
