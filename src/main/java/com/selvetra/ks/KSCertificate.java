package com.selvetra.ks;

import java.io.File;
import java.io.IOException;

/** A certificate stored in its folder of the certificate store (signCert.der, signPri.key, kmCert.der, kmPri.key). */
public class KSCertificate {
	final File directory;
	private final byte[] cert;
	private final String subjectDn;

	public KSCertificate(File directory) throws IOException, KSException {
		this.directory = directory;
		this.cert = KSUtil.readFile(new File(directory, KSUtil.SIGN_CERT).getPath());
		if (cert == null) {
			throw new KSException("no certificate in " + directory);
		}
		this.subjectDn = new KSX509Util(cert).getSubjectDn();
	}

	public byte[] getCertByteArray() {
		return cert;
	}

	public String getSubjectDn() {
		return subjectDn;
	}
}
