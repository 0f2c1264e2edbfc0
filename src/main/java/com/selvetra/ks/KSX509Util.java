package com.selvetra.ks;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class KSX509Util {
	private final X509Certificate certificate;

	public KSX509Util(byte[] der) throws KSException {
		try {
			certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
		} catch (Exception e) {
			throw new KSException("not a certificate");
		}
	}

	/** True when this certificate also enciphers keys, so no separate key-management pair goes with it. */
	public boolean a_9() {
		boolean[] usage = certificate.getKeyUsage();
		return usage == null || usage[2];
	}

	public String getSubjectDn() {
		return certificate.getSubjectX500Principal().getName();
	}

	public String getIssuerDn() {
		return certificate.getIssuerX500Principal().getName();
	}
}
