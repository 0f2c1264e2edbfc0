package com.selvetra.ks;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class KSUtil {
	static final String SIGN_CERT = "signCert.der";
	static final String SIGN_KEY = "signPri.key";
	static final String KM_CERT = "kmCert.der";
	static final String KM_KEY = "kmPri.key";
	/** The CA folders of the certificate store, as the app's certificate finder scans them. */
	static final String[] CA_FOLDERS = {"CrossCert", "KICA", "NCASign", "SignKorea", "TradeSign", "yessign"};
	private static final Translator TRANSLATOR = new Translator();

	public static Translator getTranslator() {
		return TRANSLATOR;
	}

	/** The file's bytes, or null when there is no such file. */
	public static byte[] readFile(String path) throws IOException {
		File file = new File(path);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	public static String makeCertFilePath(String subjectDn) {
		return new File(findDirectory(subjectDn), SIGN_CERT).getPath();
	}

	public static String makeKeyFilePath(String subjectDn) {
		return new File(findDirectory(subjectDn), SIGN_KEY).getPath();
	}

	static File certDirectory(String subjectDn, String ca) {
		return new File(Environment.getExternalStorageDirectory(), "NPKI/" + ca + "/User/" + subjectDn);
	}

	/** The folder that holds the DN's certificate, under whichever CA it was saved. */
	private static File findDirectory(String subjectDn) {
		for (String ca : CA_FOLDERS) {
			File dir = certDirectory(subjectDn, ca);
			if (dir.isDirectory()) {
				return dir;
			}
		}
		return certDirectory(subjectDn, CA_FOLDERS[CA_FOLDERS.length - 1]);
	}

	/** Texts of the relay result codes. */
	public static class Translator {
		private final Map<String, String> messages = new HashMap<String, String>();

		Translator() {
			messages.put("NL108", "The request could not be built.");
			messages.put("NT110", "The relay could not be reached.");
			messages.put("NT301", "The relay's reply could not be read.");
			messages.put("NT302", "The request could not be sent to the relay.");
			messages.put("PT200", "The certificate could not be read.");
			messages.put("PT201", "The received certificate is damaged.");
			messages.put("PT202", "The relay's reply is not of a known kind.");
			messages.put("PT204", "The export request could not be built.");
			messages.put("PT205", "The relay's reply has a bad length.");
			messages.put("PT206", "The received certificate could not be decrypted.");
		}

		public String TranslateICRPErrorMessage(String code) {
			String message = messages.get(code);
			return message != null ? message : code;
		}
	}
}
