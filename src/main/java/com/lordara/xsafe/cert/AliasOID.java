package com.lordara.xsafe.cert;

import com.lordara.core.x509.x509CertificateInfo;

import java.security.cert.X509Certificate;

/** Certificate filters on the policy OID, and the policy names of OID.properties. */
public class AliasOID {
	/** Whether the certificate's policy OID is one of the '|'-separated OIDs (a null filter matches). */
	public boolean isMatchedCertByFilter(X509Certificate cert, String filter) {
		return filter == null || CertUtil.isInFilterList(x509CertificateInfo.getCertOID(cert), filter);
	}

	/** The policy name for the OID ("oid[name]" entries of CertificateManager.certPolicies), or "". */
	public String getAlias(String oid) {
		if (oid == null || CertificateManager.certPolicies == null) return "";
		for (String s : CertificateManager.certPolicies) {
			int st = s.indexOf('[');
			if (st > 0 && s.substring(0, st).equals(oid)) return s.substring(st + 1, s.length() - 1);
		}
		return "";
	}
}
