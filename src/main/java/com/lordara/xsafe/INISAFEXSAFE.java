package com.lordara.xsafe;

import android.content.Context;
import android.content.SharedPreferences;

import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.provider.crypto.LordaraProvider;
import com.lordara.xsafe.cert.CertInfo;
import com.lordara.xsafe.cert.CertUtil;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.util.IniSafeBaseLog;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * INISAFEXSAFE API class.
 */
public class INISAFEXSAFE {
    /**
     * Process-wide flags read by every caller. The backup methods overwrite them and later put
     * them back from the saved copies below.
     */
    public static boolean useExternalStorage = true;

    public static boolean useInternalStorage = false;

    public static boolean useInternalOtherStorage = false;

    public static boolean useTwoFactorEncryption = true;

    /**
     * Holds one snapshot only. A second saveStorageState before restoreStorageState overwrites it,
     * so save and restore calls cannot be nested.
     */
    public static boolean savedUseExternalStorage = false;

    public static boolean savedUseInternalStorage = false;

    /**
     * Set Use only external storage.
     */
    public static void setUseOnlyExternalStorage() {
        useExternalStorage = true;
        useInternalStorage = false;
    }

    /**
     * Set Use only internal storage.
     */
    public static void setUseOnlyInternalStorage() {
        useExternalStorage = false;
        useInternalStorage = true;
    }

    /**
     * Set Use both (internal, external) storage.
     */
    public static void setUseBothStorage() {
        useExternalStorage = true;
        useInternalStorage = true;
    }

    /**
     * Set use other internal storage path.
     */
    public static void setUseInternalOtherStorage() {
        // Nothing in this class sets this flag back to false once it is on.
        useInternalOtherStorage = true;
    }

    /**
     * Use internal storage or not. <br>
     * true uses only internal storage, false uses only external storage.
     * @param use
     */
    @Deprecated
    public static void setUseInternalStorage(boolean use) {
        // Always leaves exactly one storage on: true gives internal only, false gives external
        // only.
        useExternalStorage = !use;
        useInternalStorage = use;
    }

    /**
     * Use two factor encryption or not. <br>
     * true => two factor encrypted save to storage <br>
     * false => 1 phase encrypted save to storage <br>
     * @param use
     */
    public static void setUseTwoFactorEncryption(boolean use) {
        useTwoFactorEncryption = use;
    }

    /**
     * If true, external storage is used.
     */
    public static boolean isUseExternalStorage() {
        return useExternalStorage;
    }

    /**
     * If true, internal storage is used.
     */
    public static boolean isUseInternalStorage() {
        return useInternalStorage;
    }

    /**
     * If true, the other internal storage path is used.
     */
    public static boolean isUseInternalOtherStorage() {
        return useInternalOtherStorage;
    }

    /**
     * If true, two factor encryption is used.
     */
    public static boolean isUseTwoFactorEncryption() {
        return useTwoFactorEncryption;
    }

    /**
     * Use log capture or not.
     * @param isDebug If true, save the log.
     */
    public static void setDebugLogger(boolean isDebug) {
        // true maps to level 2 and false to level 5, so this has the same effect as setLogger(2)
        // or setLogger(5).
        IniSafeBaseLog.setLevel(isDebug ? 2 : 5);
    }

    /**
     * Set the log level.
     * @param level log level
     */
    public static void setLogger(int level) {
        IniSafeBaseLog.setLevel(level);
    }

    /**
     * Change crypt mode to Korea or Global standard. <br>
     * If Default state is Korea mode, It change to Global mode and vice versa.
     */
    public static void changeMode() {
        LordaraProvider.changeMode();
    }

    /**
     * license file parsing.
     * @param is license InputStream
     * @return result of license
     */
    public static boolean checkLicense(final InputStream is) {
        return checkLicense(is, null);
    }

    /**
     * license file parsing.
     * @param is license InputStream
     * @param packageOrNull packaged name, or null.
     * @return result of license
     */
    public static boolean checkLicense(final InputStream is, final String packageOrNull) {
        // With a package name the verified name gets a suffix: "com.example.app" gives
        // "INISAFEMobilianWeb(J)__com.example.app". A null package name checks the plain name.
        String licensePackageName = "INISAFEMobilianWeb(J)";
        try {
            if (packageOrNull != null) {
                licensePackageName = "INISAFEMobilianWeb(J)" + "__" + packageOrNull;
            }
            // Only LicenseException turns into false. Any other exception from the verifier
            // reaches the caller.
            LicenseManager.getVerifier(is, licensePackageName).doVerify();
            return true;
        } catch (LicenseException e) {
            IniSafeLog.error("Fail to verify license.", e);
            return false;
        }
    }

    /**
     * license file parsing.
     * @param path license file path
     * @return result of license
     */
    public static boolean checkLicense(final String path) {
        return checkLicense(path, null);
    }

    /**
     * license file parsing.
     * @param path license file path
     * @param packageOrNull packaged name, or null.
     * @return result of license
     */
    public static boolean checkLicense(final String path, final String packageOrNull) {
        String licensePackageName = "INISAFEMobilianWeb(J)";
        try {
            if (packageOrNull != null) {
                licensePackageName = "INISAFEMobilianWeb(J)" + "__" + packageOrNull;
            }
            LicenseManager.getVerifier(path, licensePackageName).doVerify();
            return true;
        } catch (LicenseException e) {
            IniSafeLog.error("Fail to verify license.", e);
            return false;
        }
    }

    /**
     * Verify the license file in the assets against the application's package name.
     * @param context
     * @param filename license file path
     */
    public static void setLicense(final Context context, final String filename) {
        try {
            // The result of checkLicense is dropped, so a failed verification shows up only in the
            // log. A missing asset is logged the same way.
            final InputStream is = context.getAssets().open(filename);
            checkLicense(is, context.getPackageName());
        } catch (IOException e) {
            IniSafeLog.error("License file open failed.", e);
        }
    }

    /**
     * Always returns true.
     */
    public static boolean hasLicense() {
        return true;
    }

    /**
     * Backup all certificate is available or not.
     * @param context
     * @return true if external storage holds any certificate
     */
    public static boolean backupAvailable(Context context) {
        // Switches to external storage only for the listing. The state is restored before the size
        // check, so the flags are back to normal whether or not certificates are found.
        saveStorageState();
        setUseOnlyExternalStorage();
        CertificateManager certificateManager = new CertificateManager(context);
        ArrayList<CertInfo> certList = certificateManager.getCertList();
        restoreStorageState();
        if (certList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Backup certificate list.
     * @param context
     * @return backedup count
     */
    public static int backupCertList(Context context) {
        // No restore happens in this method. saveCertificates restores the state saved here, so
        // every backup path must end in that call or the flags stay external-only.
        saveStorageState();
        setUseOnlyExternalStorage();
        CertificateManager certificateManager = new CertificateManager(context);
        return saveCertificates(context, certificateManager, certificateManager.getCertList());
    }

    /**
     * Backup certList filtered by expiration.
     * @param context
     * @return backedup count
     */
    public static int backupCertListExpiredFilter(Context context) {
        saveStorageState();
        setUseOnlyExternalStorage();
        CertificateManager certificateManager = new CertificateManager(context);
        ArrayList<CertInfo> certList = certificateManager.getCertList();
        // The filter runs on the list already read from external storage, so certificates that
        // exist only in internal storage are never part of the backup.
        certList = certificateManager.getCertListExpiredFilter(certList);
        return saveCertificates(context, certificateManager, certList);
    }

    /**
     * Backup certList filtered by OID.
     * @param context Application Context
     * @param oid OID filter value
     * @return backedup count
     */
    public static int backupCertListOidFilter(Context context, String oid) {
        saveStorageState();
        setUseOnlyExternalStorage();
        CertificateManager certificateManager = new CertificateManager(context);
        ArrayList<CertInfo> certList = certificateManager.getCertList();
        certList = certificateManager.getCertListOidFilter(certList, oid);
        return saveCertificates(context, certificateManager, certList);
    }

    /**
     * Backup certList filtered by OID alias.
     * @param context Application Context
     * @param alias OID alias filter value
     * @return backedup count
     */
    public static int backupCertListOidAliasFilter(Context context, String alias) {
        saveStorageState();
        setUseOnlyExternalStorage();
        CertificateManager certificateManager = new CertificateManager(context);
        ArrayList<CertInfo> certList = certificateManager.getCertList();
        certList = certificateManager.getCertListOidAliasFilter(certList, alias);
        return saveCertificates(context, certificateManager, certList);
    }

    /**
     * Backup certList filtered by Issuer CN.
     * @param context Application Context
     * @param issuerCN
     * @return backedup count
     */
    public static int backupCertListIssuerCnFilter(Context context, String issuerCN) {
        saveStorageState();
        setUseOnlyExternalStorage();
        CertificateManager certificateManager = new CertificateManager(context);
        ArrayList<CertInfo> certList = certificateManager.getCertList();
        certList = certificateManager.getCertListIssuerCnFilter(certList, issuerCN);
        return saveCertificates(context, certificateManager, certList);
    }

    /**
     * Backup certList filtered by Issuer DN.
     * @param context Application Context
     * @param issuerDN
     * @return backedup count
     */
    public static int backupCertListIssuerDnFilter(Context context, String issuerDN) {
        saveStorageState();
        setUseOnlyExternalStorage();
        CertificateManager certificateManager = new CertificateManager(context);
        ArrayList<CertInfo> certList = certificateManager.getCertList();
        certList = certificateManager.getCertListIssuerDnFilter(certList, issuerDN);
        return saveCertificates(context, certificateManager, certList);
    }

    /**
     * Save certificate list to internal storage as backup, then restore the saved storage state. <br>
     * @param context Application Context
     * @param certificateManager Certificate Manager
     * @param certList Certificate list
     * @return saved count
     */
    public static int saveCertificates(Context context, CertificateManager certificateManager, ArrayList<CertInfo> certList) {
        // Switched before the loop so every save runs with internal-only flags, while the list was
        // read under the caller's external-only setting.
        setUseOnlyInternalStorage();
        int successCount = 0;
        // A failure on one certificate is printed and skipped, so the rest are still saved. Only
        // saves that return true are counted. An empty list gives 0.
        for (CertInfo certInfo : certList) {
            try {
                if (certificateManager.saveCertificate(CertUtil.getCertificate(certInfo.certPath),
                        CertUtil.filePathToByteArray(certInfo.priPath), true)) {
                    successCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restores whatever saveStorageState last captured. If this method is called without a
        // preceding save, the flags fall back to an older or the default snapshot.
        restoreStorageState();
        // The marker is written only when at least one certificate was saved. Nothing in this
        // class ever clears it.
        if (successCount > 0) {
            markBackupExists(context);
        }
        return successCount;
    }

    /**
     * Save storage use state(external, internal) on variable. <br>
     * The states want to recover later, use this method.
     */
    public static void saveStorageState() {
        // Pairs with restoreStorageState. Every backup method calls this first.
        savedUseInternalStorage = useInternalStorage;
        savedUseExternalStorage = useExternalStorage;
    }

    /**
     * Record backup process in preference.
     * @param context
     */
    public static void markBackupExists(final Context context) {
        // The file name and key must match those in backupExist, or the marker is never found.
        SharedPreferences sharedPreferences = context.getSharedPreferences("com_lordara_xsafe_shared_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("preference_key_exist_backup", true);
        // apply() writes to disk in the background, but backupExist in the same process sees the
        // value at once.
        editor.apply();
    }

    /**
     * Load storage use state(external, internal) on variable. <br>
     * The states saved before, use this method.
     */
    public static void restoreStorageState() {
        useExternalStorage = savedUseExternalStorage;
        useInternalStorage = savedUseInternalStorage;
    }

    /**
     * Backup exist or not?
     * @param context Application Context
     * @return true if a backup was recorded
     */
    public static boolean backupExist(final Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com_lordara_xsafe_shared_pref", Context.MODE_PRIVATE);
        // Defaults to false when no backup has ever been marked.
        return sharedPreferences.getBoolean("preference_key_exist_backup", false);
    }
}
