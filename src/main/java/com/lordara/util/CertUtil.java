package com.lordara.util;

import com.lordara.core.exception.INICoreException;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.util.exception.INIToolSetException;

import java.io.InputStream;
import java.security.cert.X509Certificate;

/**
 * This class includes methods for checking privilege information(VID) in a X.509 v3 certificate and getting currently using certificate-issuing authority information.
 *
 */
public class CertUtil {

	/**
	 * Not assigned anywhere in this class, so it stays false.
	 */
	public boolean licenseCHK=false;
	public String licensePath=null;
	
	/**
	 * Create the CertUtil object
	 * @param licenseInputStream The input stream of license file.
	 * @throws INIToolSetException Exception occurred during license.
	 * @throws Exception Exception occurred during license.
	 */
	public CertUtil(InputStream licenseInputStream) throws INIToolSetException, Exception {
		// License verification runs in the constructor. Only a LicenseException is rewrapped as
		// INIToolSetException; other exceptions from verification propagate unchanged.
		try {
			LicenseManager.getVerifier(licenseInputStream, "INISAFEToolset(J)").doVerify();
		} catch (LicenseException le) {
			le.printStackTrace();
			throw new INIToolSetException("\u5360\uc3d9\uc619\u5360\uc2f1\uc1fd\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc329\uc3d9\uc619\u5360\uc2f9\ub310\uc619.");
		}
	}
	
	/**
	 * Create the CertUtil object
	 * @param licenseFilepath The physical file path the license file exists.
	 * @throws INIToolSetException Exception occurred during license.
	 * @throws Exception Exception occurred during license.
	 */
	public CertUtil(String licenseFilepath) throws INIToolSetException, Exception {
		try {
			// The path is recorded before verification. A failed check throws, so the field is
			// only seen on an instance whose constructor finished.
			this.licensePath = licenseFilepath;
			LicenseManager.getVerifier(licenseFilepath, "INISAFEToolset(J)").doVerify();
		} catch (LicenseException le) {
			le.printStackTrace();
			throw new INIToolSetException("\u5360\uc3d9\uc619\u5360\uc2f1\uc1fd\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc3d9\uc619 \u5360\uc3d9\uc619\u5360\uc3d9\uc619\u5360\uc329\uc3d9\uc619\u5360\uc2f9\ub310\uc619. LicenseFile=[ "+licenseFilepath+" ]");
		}
	}
	
	/**
	 * Verify the VID.
	 * @param x509Certificate X.509 cert instance.
	 * @param random random value
	 * @param vidValueBytes byte[] VID
	 * @return true If the corresponding VID exists in X.509 certificate or not.
	 */
	public boolean checkVID(X509Certificate x509Certificate, String random, byte[] vidValueBytes){
		// Every exception is printed and turned into false. A caller cannot tell a VID mismatch
		// from a certificate that could not be processed.
		x509CertificateInfo cinfo = new x509CertificateInfo();
		try {
			return cinfo.checkVID(x509Certificate, random, vidValueBytes);
		} catch (INICoreException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Extract OID values from X.509 certificate.
	 * @param x509Certificate X.509 cert instance.
	 * @return the corresponding OID string.
	 */
	public String getCertOID(X509Certificate x509Certificate){
		// Static call; the license state of this object plays no part.
		return x509CertificateInfo.getCertOID(x509Certificate);
	}
}
