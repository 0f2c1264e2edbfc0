package com.selvetra.ks;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Saves and reads certificates in the store layout NPKI/<CA>/User/<subject DN>/. */
public class KSCertificateManager {
	public static boolean saveCertAndKey(String subjectDn, byte[] cert, byte[] key, Context context) throws IOException {
		File dir = KSUtil.certDirectory(subjectDn, caOf(cert));
		write(new File(dir, KSUtil.SIGN_CERT), cert);
		write(new File(dir, KSUtil.SIGN_KEY), key);
		return true;
	}

	public static boolean saveCertAndKey(byte[] cert, byte[] key, Context context) throws IOException {
		return saveCertAndKey(subjectOf(cert), cert, key, context);
	}

	public static boolean saveCertAndKey_Sign_Km(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, Context context)
			throws IOException {
		String subjectDn = subjectOf(signCert);
		saveCertAndKey(subjectDn, signCert, signKey, context);
		File dir = KSUtil.certDirectory(subjectDn, caOf(signCert));
		write(new File(dir, KSUtil.KM_CERT), kmCert);
		write(new File(dir, KSUtil.KM_KEY), kmKey);
		return true;
	}

	public static byte[] getPri(KSCertificate certificate) {
		return read(new File(certificate.directory, KSUtil.SIGN_KEY));
	}

	public static byte[] getKmCert(KSCertificate certificate) {
		return read(new File(certificate.directory, KSUtil.KM_CERT));
	}

	public static byte[] getKmPri(KSCertificate certificate) {
		return read(new File(certificate.directory, KSUtil.KM_KEY));
	}

	private static String subjectOf(byte[] cert) throws IOException {
		try {
			return new KSX509Util(cert).getSubjectDn();
		} catch (KSException e) {
			throw new IOException(e.getMessage());
		}
	}

	private static String caOf(byte[] cert) {
		try {
			String issuer = new KSX509Util(cert).getIssuerDn().toLowerCase();
			for (String ca : KSUtil.CA_FOLDERS) {
				if (issuer.contains("o=" + ca.toLowerCase())) {
					return ca;
				}
			}
		} catch (KSException e) {
		}
		return KSUtil.CA_FOLDERS[KSUtil.CA_FOLDERS.length - 1];
	}

	private static byte[] read(File file) {
		try {
			return KSUtil.readFile(file.getPath());
		} catch (IOException e) {
			return null;
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		}
	}
}
