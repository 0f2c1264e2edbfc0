/*
 * Wraps a certificate manager from an external certificate library, calling nearly all of its
 * methods by reflection by name. The constructor first applies the library's static settings
 * through configureLibrary and then creates the manager. On API levels above 29 it also runs a
 * backup of the certificate list once, guarded by a stored preference flag. The remaining methods
 * pass indexes, passwords and cipher modes straight to the manager and return its results
 * unchanged. Every reflective failure leaves through rethrow, unwrapped and undeclared.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.cert.CertInfo;
import com.lordara.xsafe.cert.CertificateManager;
import com.lordara.xsafe.cert.INIXSAFEException;

import java.security.cert.X509Certificate;
import java.util.ArrayList;

public class CertificateWrapper {
    public static final String logTag = "bay";
    public static String codeList = "a1|a4|b1|b4|c1|c7|d4|e1|e4";
    /**
     * Stays null until initManager runs; every instance method after the constructor dereferences
     * it.
     */
    public CertificateManager certManager = null;

    public CertificateWrapper(Activity context) {
        // The condition is constant true, so initialisation always runs.
        if (0 == 0) {
            initManager(context);

            // Above 29 means Android 11 (API 30) or later, the same case named in the backup
            // failure message.
            if(Build.VERSION.SDK_INT > 29) {
                backupCerts(context);
            }
        }
    }

    private void initManager(final Activity context) {
        // The static library settings are applied before the manager instance is created.
        configureLibrary();
        certManager = new CertificateManager(context);
    }

    /**
     * 공통된 INISAFE API 설정
     */
    public static void configureLibrary() {
        try {
            // SDK 버전에 따라 내부 또는 외부 저장소 사용 API 설정
            if( Build.VERSION.SDK_INT > 29 ) {
                // Integer.parseInt("0") > 1 is false, so both arrays have length 0. This looks up
                // and invokes a static no-argument method, with a null receiver.
                Class.forName("com.lordara.xsafe.INISAFEXSAFE").getMethod("setUseOnlyInternalStorage", new Class[Integer.parseInt("0") > 1 ? 1 : 0]).invoke(null, new Object[Integer.parseInt("0") > 1 ? 1 : 0]);
                DeviceUtil.log(logTag, "INISAFEXSAFE.setUseOnlyInternalStorage()");
            } else {
                Class.forName("com.lordara.xsafe.INISAFEXSAFE").getMethod("setUseOnlyExternalStorage", new Class[Integer.parseInt("0") > 1 ? 1 : 0]).invoke(null, new Object[Integer.parseInt("0") > 1 ? 1 : 0]);
                DeviceUtil.log(logTag, "INISAFEXSAFE.setUseOnlyExternalStorage()");
            }

            // 이중암호기능 사용 여부 API 설정
            Class.forName("com.lordara.xsafe.INISAFEXSAFE").getMethod("setUseTwoFactorEncryption", new Class[]{boolean.class}).invoke(null, new Object[]{false});
            DeviceUtil.log(logTag, "INISAFEXSAFE.setUseTwoFactorEncryption(false)");
            // Passes the string "CN" as the issuer DN filter through the same static reflective
            // call style.
            Class.forName("com.lordara.xsafe.cert.CertificateManager").getMethod("setIssuerDnFilter", new Class[]{String.class}).invoke(null, "CN");
        } catch( Throwable throwable ) { throw rethrow(throwable);
        }
    }

    /**
     * Runs at most once successfully per stored preference. The flag is written only after the
     * backup block finishes without an exception.
     */
    private void backupCerts(Activity context) {

        DeviceUtil.log(logTag, "backupCertList() called !!!");

        try {
            // If reading the flag throws, the error is only logged and the backup still proceeds.
            boolean isBackupCertList = SecurePreferences.getBoolean(context, "key_backup_cert_list", false);
            DeviceUtil.log(logTag, "isBackupCertList() = " + isBackupCertList);
            if (isBackupCertList) {
                DeviceUtil.log(logTag, "return~~~!!!");
                return;
            }
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }

        try {

            // Loads the full list purely for logging. A reflective failure here is rethrown and,
            // if it is an Exception, caught below, which skips the backup and leaves the flag
            // unset.
            DeviceUtil.log(logTag, "getCertList().isEmpty() = " + getCertList2().isEmpty());

            DeviceUtil.log(logTag, "isExternalStorageAvailable() = " + certManager.isExternalStorageAvailable());

            DeviceUtil.log(logTag, "targetSdkVersion : " + DeviceUtil.getTargetSdkVersion2(context));

            boolean backupAvailable = INISAFEXSAFE.backupAvailable(context);
            DeviceUtil.log(logTag, "backupAvailable : " + backupAvailable);

            String resultMessage;
            if (backupAvailable) {
                int backupCount = INISAFEXSAFE.backupCertList(context);

                DeviceUtil.log(logTag, "backupCount : " + backupCount);

                // A count of 3 gives "3개의 인증서 백업이 완료되었습니다", while a count of 0 gives an empty
                // message that is not logged.
                resultMessage = (backupCount == 0) ? "" : ( backupCount + "개의 인증서 백업이 완료되었습니다" );

                if(!DeviceUtil.isBlank(resultMessage)) {
                    DeviceUtil.log(logTag, resultMessage);
                }
            } else {
                resultMessage = "백업할 인증서가 없거나, Android 11 이상의 경우 보안 정책으로 인해 기존 인증서를 읽을 수 없는 상태입니다. PC, 스마트폰 등 다른 기기로부터 가져오기를 실행하거나 인증서를 재발급해 주시기 바랍니다";

                DeviceUtil.log(logTag, resultMessage);
            }

            // The expression is always true. The flag is set whether or not anything was backed
            // up, so later constructions return early.
            SecurePreferences.putBoolean(context, "key_backup_cert_list", false || true);
        } catch (Exception e) {
            DeviceUtil.logError(logTag, "[Exception]", e);
        }
    }


    /**
     * Static no-argument call, so it does not touch certManager and works without an instance.
     */
    public static void reloadCerts() {
        try {
            // 인증서 리스트 리로딩
            Class.forName("com.lordara.xsafe.cert.CertificateManager").getMethod("reloadCertificates", new Class[Integer.parseInt("0") > 1 ? 1 : 0]).invoke(null, new Object[Integer.parseInt("0") > 1 ? 1 : 0]);
        } catch( Throwable throwable ) { throw rethrow(throwable);
        }
    }

    public ArrayList<CertInfo> getCertList2() {
        return fetchCertList();
    }


    public ArrayList<CertInfo> fetchCertList() {
        try {
            // 저장된 인증서 정보를 읽어옴.
            return (ArrayList<CertInfo>)certManager.getClass().getMethod("getCertList", new Class[Integer.parseInt("0") > 1 ? 1 : 0]).invoke(certManager, new Object[Integer.parseInt("0") > 1 ? 1 : 0]);
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public X509Certificate viewCertByFilter(ArrayList<CertInfo> sCertList, String mFilter) {
        try {
            // Whatever index findCertIndex returns is passed through unchecked to the manager.
            int i = DeviceUtil.findCertIndex(sCertList, mFilter);
            // 인증서 정보를 반환함.
            return (X509Certificate)certManager.getClass().getMethod("viewCertificateInfo", new Class[]{int.class}).invoke(certManager, new Object[]{i});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public X509Certificate viewCert(int idx) {
        try {
            // 인증서 정보를 반환함.
            return (X509Certificate)certManager.getClass().getMethod("viewCertificateInfo", new Class[]{int.class}).invoke(certManager, new Object[]{idx});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public String getCertPath(int idx) {
        try {
            // 인증서 경로 반환
            return (String)certManager.getClass().getMethod("getUserCertificatePath", new Class[]{int.class}).invoke(certManager, new Object[]{idx});
        } catch( Throwable throwable ){
            throw rethrow(throwable);
        }
    }

    public String[] getSelectedUserKey(int idx) {
        try {
            // 선택된 인증서의 키 정보를 반환함.
            return (String[])certManager.getClass().getMethod("getSeletedUserKey", new Class[]{int.class}).invoke(certManager, new Object[]{idx});
        } catch( Throwable throwable ){
            throw rethrow(throwable);
        }
    }

    /**
     * Overload keyed by raw private-key bytes. The index-based variant below resolves to a
     * different library method signature.
     */
    public boolean checkSignKeyPassword(byte[] priKey, String password, int cipherMode) throws INIXSAFEException {
        try {
            // 인증서 비밀번호가 맞는지 확인함.
            return (Boolean)certManager.getClass().getMethod("checkSignCertPassword", new Class[]{byte[].class, String.class, int.class}).invoke(certManager, new Object[]{priKey, password, cipherMode});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public String getPrivateKeyPath(int idx) {
        try {
            // 인증서의 개인키 경로를 반환함.
            return (String)certManager.getClass().getMethod("getUserPrivateKeyPath", new Class[]{int.class}).invoke(certManager, new Object[]{idx});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public void saveCert(X509Certificate cert, byte[] epki) throws INIXSAFEException {
        try {
            certManager.getClass().getMethod("saveCertificate", new Class[]{X509Certificate.class, byte[].class}).invoke(certManager, new Object[]{cert, epki});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public ArrayList<CertInfo> filterCertList(ArrayList<CertInfo> certInfoList, String filter) {
        try {
            // The filter string and input list go to the library unchanged, and the list it
            // returns is cast unchecked.
            return (ArrayList<CertInfo>)certManager.getClass().getMethod("getCertListFilter", new Class[]{ArrayList.class, String.class}).invoke(certManager, new Object[]{certInfoList, filter});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public boolean deleteCert(int idx) throws INIXSAFEException {
        try {
            return (Boolean)certManager.getClass().getMethod("deleteUserCert", new Class[]{int.class}).invoke(certManager, new Object[]{idx});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public boolean changePassword(int idx, String oldPassword, String newPassword, int cipherMode) throws Exception {
        // Has no try block, so reflection's checked exceptions, such as InvocationTargetException,
        // escape through the declared throws Exception.
        return (Boolean)certManager.getClass().getMethod("changePassword", new Class[]{int.class, String.class, String.class, int.class}).invoke(certManager, new Object[]{idx, oldPassword, newPassword, cipherMode});
    }

    public boolean checkPassword(int idx, String password, int cipherMode) throws Exception {
        // Converts the password with a no-argument toCharArray call. A null password fails with
        // NullPointerException before the manager is reached.
        char[] passwordChars = (char[]) password.getClass().getMethod("toCharArray", new Class[Integer.parseInt("0") > 1 ? 1 : 0]).invoke(password, new Object[Integer.parseInt("0") > 1 ? 1 : 0]);
        // 인증서 암호를 확인함.
        return (Boolean)certManager.getClass().getMethod("checkPassword", new Class[]{int.class, char[].class, int.class}).invoke(certManager, new Object[]{idx, passwordChars, cipherMode});
    }

    public boolean checkSignCertPassword(int idx, String password, int cipherMode) throws INIXSAFEException {
        try {
            // 인증서 비밀번호가 맞는지 확인함.
            return (Boolean)certManager.getClass().getMethod("checkSignCertPassword", new Class[]{int.class, String.class, int.class}).invoke(certManager, new Object[]{idx, password, cipherMode});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public String exportCert(int idx, String privateKeyPassword, int cipherMode) throws INIXSAFEException {
        try {
            // 인증서를 내보낸 결과를 반환함
            return (String)certManager.getClass().getMethod("exportCertificate_v12", new Class[]{int.class, String.class, int.class}).invoke(certManager, new Object[]{idx, privateKeyPassword, cipherMode});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    public boolean importCert(String pkcs12, String password, int cipherMode) throws INIXSAFEException {
        try {
            // 비밀번호를 이용하여 인증서를 가져옴
            return (Boolean)certManager.getClass().getMethod("importCertificate_v12", new Class[]{String.class, String.class, int.class}).invoke(certManager, new Object[]{pkcs12, password, cipherMode});
        } catch( Throwable throwable ) { throw rethrow(throwable); }
    }

    // 검사 예외를 선언 없이 그대로 다시 던짐
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, and erasure removes the cast check,
        // so a checked throwable passes undeclared. The method never returns; its return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
