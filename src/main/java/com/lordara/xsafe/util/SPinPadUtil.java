package com.lordara.xsafe.util;

import com.lordara.xsafe.cert.CertInfo;
import com.lordara.xsafe.cert.CertUtil;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.INIXSAFEException;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SPinPadUtil {
	public final CertificateManager certManager;
	/**
	 * Static, so one key is shared by every instance and thread; setKey replaces it for all of
	 * them.
	 */
	public static String key = "";

	/**
	 * Instantiates a new s pin pad util.
	 * 
	 * @param certManager
	 *            the cert manager
	 */
	public SPinPadUtil(CertificateManager certManager) {
		this.certManager = certManager;
	}

	/**
	 * Gets the key.
	 * 
	 * @return the key
	 */
	public static String getKey() {
		return key;
	}

	/**
	 * Sets the key.
	 * 
	 * @param key
	 *            the new key
	 */
	public static void setKey(String key) {
		SPinPadUtil.key = key;
	}

	public final boolean copyFile(String source, String target) throws INIXSAFEException {
		FileInputStream fis = null;
		try {
			// The source is opened first. If the target cannot be opened, the source is closed
			// before the exception; both failures use code 2003 and read errors use 2005.
			// FileOutputStream creates or truncates the target. The method only ever returns true;
			// every failure throws.
			fis = new FileInputStream(source);
		} catch (FileNotFoundException e) {
			IniSafeLog.error(e.getMessage());
			throw new INIXSAFEException("\ud574\ub2f9 \ud30c\uc77c\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. -> " + source,
					"2003");
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(target);
		} catch (FileNotFoundException e) {
			IniSafeLog.error(e.getMessage());
			try {
				fis.close();
			} catch (IOException e1) {
				IniSafeLog.error(e1.getMessage());
			}
			throw new INIXSAFEException("\ud574\ub2f9 \ud30c\uc77c\uc744 \uc0dd\uc131\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. -> " + target,
					"2003");
		}

		try {
			byte[] buffer = new byte[1024];
			while (true) {
				// Reads up to 1024 bytes, or -1 at end of stream; only rc bytes are written.
				int rc = fis.read(buffer);
				if (rc == -1) {
					break;
				}
				fos.write(buffer, 0, rc);
			}
			return true;
		} catch (IOException e) {
			IniSafeLog.error(e.getMessage());
			throw new INIXSAFEException("(" + source + ") -> (" + target
					+ ") \ud30c\uc77c\uc744 \ubcf5\uc0ac \uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.",
					"2005");
		} finally {
			try {
				fis.close();
				fos.close();
			} catch (IOException e) {
				IniSafeLog.error(e.getMessage());
			}
		}
	}

	/**
	 * Creates the private key for spin pad.
	 * 
	 * @param certNum
	 *            the cert num
	 * @param password
	 *            the password
	 * @param newPassword
	 *            the new password
	 * @return true, if successful
	 * @throws Exception
	 *             the exception
	 * @deprecated
	 */
	@Deprecated
	public boolean createPrivateKeyForSPinPad(int certNum, String password, String newPassword) throws Exception {
		return createPrivateKeyForSPinPad(certNum, password.toCharArray(), newPassword.toCharArray());
	}

	/**
	 * Creates the private key for s pin pad.
	 * Copies the private key of the certificate and changes the password of the copy.
	 *
	 * @param certNum the cert num
	 * @param password the password
	 * @param newPassword the new password
	 * @return true, if the password of the copied key was changed; false if a password is null
	 * @throws Exception if the certificate info is missing, or the key file cannot be copied
	 */
	public boolean createPrivateKeyForSPinPad(int certNum, char[] password, char[] newPassword)
			throws Exception {

		CertInfo certInfo = certManager.getCertInfo(certNum);

		if (certInfo == null) {
			throw new INIXSAFEException("인덱스(" + certNum + ")에 해당하는 인증서 정보가 없습니다.",
					"6303");
		}

		String fireName = getPrivateKeyPath(certNum);
		// The copy is made before the passwords are looked at, so null passwords still leave a
		// copied key file and return false.
		copyFile(certInfo.priPath, fireName);

		if (password != null && newPassword != null) {
			boolean result;
			char[] keyNoPad;
			char[] newKeyNoPad;
			// 기존 비밀번호
			keyNoPad = KeyPadCipher.decryptByMode(password, 1);

			// 변경될 암호
			newKeyNoPad = KeyPadCipher.decryptByMode(newPassword, 2);

			result = CertUtil.changePassword(fireName, keyNoPad, newKeyNoPad);
			// Only the converted arrays are zeroed here; password and newPassword stay as the
			// caller passed them.
			Arrays.fill(keyNoPad, '\0');
			Arrays.fill(newKeyNoPad, '\0');
			return result;
		}
		return false;
	}

	/**
	 * Gets the private key path.
	 * 
	 * @param certNum
	 *            the cert num
	 * @return the private key path
	 */
	public String getPrivateKeyPath(int certNum) {
		// Returns null for an index with no certificate info.
		CertInfo certInfo = certManager.getCertInfo(certNum);
		if (certInfo == null) {
			return null;
		}

		String priPath = certInfo.priPath;
		// Drops the last 11 chars and appends the new name. For example, a path ending in
		// signPri.key (11 chars) becomes the same folder with signSPinPri.key. A priPath shorter
		// than 11 chars throws StringIndexOutOfBoundsException.
		return priPath.substring(0, priPath.length() - 11) + "signSPinPri.key";
	}

}
