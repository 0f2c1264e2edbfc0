package com.lordara.xsafe.cert;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.lordara.core.INISAFECore;
import com.lordara.core.crypto.INICipher;
import com.lordara.core.crypto.INIHandlerKeyPair;
import com.lordara.core.crypto.INIMessageDigest;
import com.lordara.core.exception.INICoreException;
import com.lordara.core.x509.X509CertImpl;
import com.lordara.core.x509.x509CertificateInfo;
import com.lordara.cryptox.util.Hex;
import com.lordara.inibase.logger.PropertyConfigurator;
import com.lordara.keystore.KeyStore;
import com.lordara.license.LicenseException;
import com.lordara.license.LicenseManager;
import com.lordara.pki.util.Base64Util;
import com.lordara.xsafe.INISAFEXSAFE;
import com.lordara.xsafe.util.AndroidExternalStorage;
import com.lordara.xsafe.util.ContextManager;
import com.lordara.xsafe.util.Converter;
import com.lordara.xsafe.util.mlog.IniSafeLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * CertificateManager 클래스는 NPKI, GPKI, Lordara 사설인증서들을 모두 관리한다. <br>
 * 
 * ex) {@code new CertificateManager(getApplicationContext());} <br>
 * - Initialize CertficateManager with Application's context. <br>
 * - You need to set the context of the target application. <br>
 * - You can reach to the context by getApplicationContext of Android manager.
 */
public class CertificateManager {
    public static final String   PRODUCT_NAME_SHORT    = "INISAFEXSafe";

    public final INICipher       cipher                = new INICipher();
    public final INIMessageDigest digest               = new INIMessageDigest();

    /** 검색된 사용자 인증서정보를 저장한다. */
    public final ArrayList<CertInfo> userCerts         = new ArrayList<CertInfo>();
    /** 검색된 상위 CA 인증서정보를 저장한다. */
    public final ArrayList<CertInfo> caCerts           = new ArrayList<CertInfo>();
    /** 검색된 사용자 인증서정보 중에서 암호화용(KM)만 저장한다. */
    public final ArrayList<CertInfo> kmCerts           = new ArrayList<CertInfo>();
    /** 검색된 사용자 인증서정보 중에서 암호화용(ENV) 정보를 저장한다. (GPKI용) */
    public final ArrayList<CertInfo> gpkiEncCerts      = new ArrayList<CertInfo>();

    public String                certBase64;
    public String                certData;

    public boolean               usable;

    /** true 이면 영어, false 이면 한국어 */
    public static boolean                  englishLocale;

    public static final FileFilter         CERT_FILTER           = new InnerExtensionFilter( new String[] { "cer",
            "der", "cert", "0"                                  } );
    public static final FileFilter         KEY_FILTER            = new InnerExtensionFilter( new String[] { "key",
            "priv"                                              } );
    public static final FileFilter         ANY_FILE_FILTER       = new InnerExtensionFilter( null );
    public static final FileFilter         USER_DIRECTORY_FILTER = new InnerDirectoryFilter( new String[] { "USER" } );
    public static final String[]           institutionNames      = CertUtil.CA_NAMES;

    /** PKI(Base path) - NPKI */
    public static String                   basePkiPath           = Environment.getExternalStorageDirectory().getPath() +
                                                                     "NPKI/";
    public static String                   issuerDnFilter        = "O";
    public static String[]                 certPolicies;

    static {
        // 라이브러리 버전 확인
        if ( INISAFEXSAFE.hasLicense() ) {
            try {
                float cryptoVersion = Float.parseFloat( INISAFECore.getCryptoVersion().substring( 0, 3 ) );
                float pkiVersion = Float.parseFloat( INISAFECore.getPKIVersion().substring( 0, 3 ) );
                float coreVersion = Float.parseFloat( INISAFECore.getVersion().substring( 0, 3 ) );
                if ( cryptoVersion < 4.0F || pkiVersion < 1.1F || coreVersion < 2.1F ) {
                    IniSafeLog.error( "" );
                    IniSafeLog.error( "[Notice]" );
                    IniSafeLog.error( "It needs to import INISAFE Crypto v4.0.0 (and above)." );
                    IniSafeLog.error( "It needs to import INISAFE PKI v1.1.0 (and above)." );
                    IniSafeLog.error( "It needs to import INISAFE Core v2.1.0 (and above)." );
                    IniSafeLog.error( "It needs to import JDK/JRE v1.4 (and above)." );
                    IniSafeLog.error( "Current version of INISAFE Crypto : " + cryptoVersion );
                    IniSafeLog.error( "Current version of INISAFE PKI : " + pkiVersion );
                    IniSafeLog.error( "Current version of INISAFE Core : " + coreVersion );
                    IniSafeLog.error( "" );
                }
            } catch ( Exception e ) {
                IniSafeLog.error( "[Notice]" );
                IniSafeLog.error( "It CANNOT import INISAFE Crypto, INISAFE PKI or INISAFE Core." );
            }
        }
    }

    @Deprecated
    public CertificateManager( InputStream licenseInput ) throws INIXSAFEException {
        if ( licenseInput != null ) {
            try {
                LicenseManager.getVerifier( licenseInput, "INISAFEMobilianWeb(J)" ).doVerify();
            } catch ( LicenseException e ) {
                IniSafeLog.error( "Fail to verify license", e );
                throw new INIXSAFEException( "Fail to verify license - " + e, "9001" );
            }
        }
        init();
        loadAllCerts();
    }

    /**
     * 대상 어플리케이션의 context를 설정하고 CertificateManager 클래스를 생성한다.<br>
     * ex) {@code new CertificateManager(getApplicationContext());}
     * 
     * @param context
     *          the {@code Context} you want to assign.
     */
    public CertificateManager( Context context ) {
        if ( INISAFEXSAFE.hasLicense() == false ) return;
        ContextManager.setContext( context );
        init();
        loadAllCerts();
    }

    /**
     * INISAFEMobilianWeb(J) 라이센스를 검증하는 생성자이다.
     * 라이센스 파일의 InputStream과 context 정보를 전달해야 한다.<br>
     * 
     * @param context
     *          the {@code Context} you want to assign.
     * @param licenseInput
     *          license file stream
     * @throws INIXSAFEException
     */
    public CertificateManager( Context context, InputStream licenseInput ) throws INIXSAFEException {
        if ( licenseInput != null ) {
            try {
                LicenseManager.getVerifier( licenseInput, "INISAFEMobilianWeb(J)" ).doVerify();
            } catch ( LicenseException e ) {
                IniSafeLog.error( "Fail to verify license", e );
                throw new INIXSAFEException( "Fail to verify license - " + e, "9001" );
            }
        }
        ContextManager.setContext( context );
        init();
        loadAllCerts();
    }

    /**
     * Initialize CertificateManager with the assigned config file & context.<br>
     * ex) {@code new CertificateManager(getApplicationContext(), "config_internal.ini");}
     * 
     * @param context
     *          the {@code Context} you want to assign.
     * @param configPath
     *          the {@code String} configuration file path
     */
    public CertificateManager( Context context, String configPath ) {
        if ( INISAFEXSAFE.hasLicense() == false ) return;
        ContextManager.setContext( context );
        loadConfig( configPath );
        loadAllCerts();
    }

    /**
     * Initialize CertificateManager and load user's certificates
     */
    @Deprecated
    public CertificateManager() {
        if ( INISAFEXSAFE.hasLicense() == false ) return;
        init();
        loadAllCerts();
    }

    /**
     * Initialize CertificateManager with the assigned config file.<br>
     * ex) {@code new CertificateManager("config_external.ini");}
     * 
     * @param configPath
     *          the {@code String} configuration file path
     */
    @Deprecated
    public CertificateManager( String configPath ) {
        if ( INISAFEXSAFE.hasLicense() == false ) return;
        loadConfig( configPath );
        loadAllCerts();
    }

    /**
     * 인증서 정보의 개인키를 읽어온다.
     * 
     * @deprecated
     */
    @Deprecated
    public static PrivateKey loadPrivateKey( CertInfo certInfo, String password, int vCipher ) throws Exception {
        return loadPrivateKey( certInfo, password.toCharArray(), vCipher );
    }

    /**
     * 인증서 정보의 개인키를 읽어온다. (true : vCipher 1, false : vCipher 0)
     * 
     * @deprecated
     */
    @Deprecated
    public static PrivateKey loadPrivateKey( CertInfo certInfo, String password, boolean vCipherFlag )
            throws Exception {
        if ( vCipherFlag ) {
            return loadPrivateKey( certInfo, password.toCharArray(), 1 );
        }
        return loadPrivateKey( certInfo, password.toCharArray(), 0 );
    }

    /**
     * 인증서 정보의 개인키 파일을 읽어 복호화한 후 PrivateKey 객체로 반환한다.
     * 
     * @param certInfo
     *          대상 인증서 정보
     * @param passwordCharArray
     *          개인키 비밀번호
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return PrivateKey 객체.
     * @throws Exception
     */
    public static PrivateKey loadPrivateKey( CertInfo certInfo, char[] passwordCharArray, int vCipher )
            throws Exception {
        char[] password = KeyPadCipher.decryptByMode( passwordCharArray, vCipher );
        try {
            byte[] keyBytes = CertUtil.filePathToByteArray( certInfo.priPath );
            return INIHandlerKeyPair.loadPrivateKey( CertUtil.getDecryptedPrivateKey( ContextManager.getContext(),
                    certInfo.priPath, keyBytes, null ), password );
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( FileNotFoundException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2003" );
        } catch ( Exception e ) {
            IniSafeLog.error( "INIXSAFE Exception: " + e.toString() );
            throw e;
        } finally {
            if ( password != null ) {
                Arrays.fill( password, '\0' );
            }
        }
    }

    @Deprecated
    public static void reloadCertificates() {
    }

    /**
     * set PKI Base path
     * 
     * @param basePath
     *          base path of certificate to set
     */
    public static void setBaseCertificatePath( String basePath ) {
        basePkiPath = basePath;
    }

    /**
     * set issuer DN filter (default : issuer_dn's "O" value is valid)
     * 
     * @param issuer_dn
     *          You can specify "CN" to the value you want.
     */
    public static void setIssuerDnFilter( String issuer_dn ) {
        issuerDnFilter = issuer_dn;
    }

    /**
     * 지원 언어 설정 메소드이다.
     * 
     * <pre>
     * <b>en</b> : English installation
     * 다른 값 : Korean installation.
     * </pre>
     * 
     * @param locale
     *          the {@code String} you want to assign.
     */
    public static void setLocale( String locale ) {
        /**
         * en 이면 영어, 아니면 모두 한국어로 설정
         */
        if ( locale.equalsIgnoreCase( "en" ) ) {
            englishLocale = true;
        } else {
            englishLocale = false;
        }

    }

    /**
     * check certificate validity
     * 
     * @param cert
     *          {@code X509Certificate}
     * @return true, if certificate is valid now
     */
    public boolean CertValidateCheck( X509Certificate cert ) {
        boolean bRet = true;
        try {
            cert.checkValidity();
        } catch ( CertificateExpiredException e ) {
            IniSafeLog.error( e.toString() );
            bRet = false;
        } catch ( CertificateNotYetValidException e ) {
            IniSafeLog.error( e.toString() );
            bRet = false;
        }
        return bRet;
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param cert_pwd
     *          the {@code String} you want to assign.
     * @param VID
     *          the {@code String} you want to assign.
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean CheckVID( int index, String cert_pwd, String VID ) throws INIXSAFEException {
        return checkVID( index, cert_pwd.toCharArray(), VID.toCharArray() );
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param cert_pwd
     *          the password of the certificate.
     * @param VID
     *          the vid to be compared.
     * @param pwdRandomNumber
     *          random number of pad cipher
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean CheckVID( int index, String cert_pwd, String VID, String pwdRandomNumber ) throws INIXSAFEException {
        char[][] decryptedString = KeyPadCipher.decryptCharPair( pwdRandomNumber.toCharArray(), cert_pwd
                .toCharArray(), true );
        CertInfo ci = getCertInfo( index );
        if ( ci == null ) {
            throw new INIXSAFEException( "인덱스(" + index + ")에 해당하는 인증서 정보가 없습니다.", "6303" );
        }
        try {
            return CertUtil.checkVID( ci.certPath, ci.priPath, ( VID + Arrays.toString( decryptedString[0] ) )
                    .toCharArray(), decryptedString[1] );
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        }
        return false;
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param cert_pwd
     *          the {@code String} you want to assign.
     * @param VID
     *          the {@code String} you want to assign.
     * @param is_demarcate
     *          true, if the password go through pad-ciphering.
     * @return true, if the password of the certificate matches
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean CheckVID( int index, String cert_pwd, String VID, boolean is_demarcate ) throws Exception {
        return this.checkVID( index, cert_pwd.toCharArray(), VID.toCharArray(), is_demarcate );
    }

    /**
     * 지정한 경로의 인증서/개인키에 대해 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param cert
     *          the {@code String} path to the certificate file you want to check.
     * @param pri
     *          the {@code String} path to the private key file you want to check.
     * @param cert_pwd
     *          the password of the certificate.
     * @param ssn
     *          the {@code String} you want to assign.
     * @param pwdRandomNumber
     *          random number of pad cipher
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean CheckVID( String cert, String pri, String cert_pwd, String ssn, String pwdRandomNumber )
            throws INIXSAFEException {
        char[][] decryptedString = KeyPadCipher.decryptCharPair( pwdRandomNumber.toCharArray(), cert_pwd
                .toCharArray(), true );
        try {
            return CertUtil.checkVID( cert, pri, ( ssn + Arrays.toString( decryptedString[0] ) ).toCharArray(),
                    decryptedString[1] );
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        }
        return false;
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param cert_pwd
     *          the {@code String} you want to assign.
     * @param VID
     *          the {@code String} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean CheckVIDEx( int index, String cert_pwd, String VID, int vCipher ) throws INIXSAFEException {
        return this.checkVID( index, cert_pwd.toCharArray(), VID.toCharArray(), vCipher );
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param cert_pwd
     *          the {@code String} you want to assign.
     * @param VID
     *          the {@code String} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @param is_demarcate
     *          true, if the VID go through pad-ciphering.
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean CheckVIDEx( int index, String cert_pwd, String VID, int vCipher, boolean is_demarcate )
            throws INIXSAFEException {
        return checkVID( index, cert_pwd.toCharArray(), VID.toCharArray(), vCipher, is_demarcate );
    }

    /**
     * CA 인증서 저장소를 비운다.
     * 
     * @deprecated
     */
    @Deprecated
    public void ClearCACertStorage() {
        caCerts.clear();
    }

    private int loadGpkiCerts( int cnt, File[] certFileArray ) {
        boolean done;
        /** 파일 소트를 진행 */
        for ( ;; ) {
            done = true;
            for ( int x = 0; x < certFileArray.length - 1; x++ ) {
                String name1 = certFileArray[x].getName();
                String name2 = certFileArray[x + 1].getName();
                if ( name1.compareTo( name2 ) > 0 ) {
                    File tmp = certFileArray[x];
                    certFileArray[x] = certFileArray[x + 1];
                    certFileArray[x + 1] = tmp;
                    done = false;
                }
            }
            if ( done ) {
                break;
            }
        }

        String certStrAry[] = new String[2];
        for ( File elmCertFile : certFileArray ) {
            String certStr = elmCertFile.getAbsolutePath();
            try {
                /** 해당 인증서 파일명이 sig 포함시 적는다. */
                if ( certStr.toLowerCase().contains( "sig" ) ) {
                    certStrAry[0] = certStr;
                }
                /** 해당 인증서 파일명이 env 포함시 적는다. */
                if ( certStr.toLowerCase().contains( "env" ) ) {
                    certStrAry[1] = certStr;
                }
            } catch ( Exception e2 ) {
            }
        }
        try {
            /** 해당 DER 인증서가 서명용이면 */
            if ( certStrAry[0] != null && certStrAry[0].length() > 0 ) {
                IniSafeLog.debug( "- GPKI - make to SignCerts : (cnt)" + cnt + " : " + certStrAry[0] );
                addCertInfo( cnt, certStrAry[0], userCerts );
                if ( certStrAry[1] != null && certStrAry[1].length() > 0 ) {
                    IniSafeLog.debug( "- GPKI - make to GPKIEnc : (cnt)" + cnt + " : " + certStrAry[1] );
                    addCertInfo( cnt, certStrAry[1], gpkiEncCerts );
                }
            }
            /** 해당 DER 인증서가 암호화용이면 */
            else if ( certStrAry[1] != null && certStrAry[1].length() > 0 ) {
                IniSafeLog.debug( "- GPKI - make to GPKIEnc : (envCnt)" + cnt + " : " + certStrAry[1] );
                addCertInfo( cnt, certStrAry[1], gpkiEncCerts );
            } else {
                return cnt;
            }
            cnt++;
        } catch ( Exception e ) {
            e.printStackTrace();
            if ( CertUtil.isInExternalPath( certStrAry[0] ) ) {
                if ( !CertUtil.canFileRead( certStrAry[0] ) ) {
                    usable = false;
                }
            }
        }
        return cnt;
    }

    private String extractValue( String pattern, String sdn ) {
        int famillyStartIndex = sdn.indexOf( pattern ); // find
        int familyEndIndex = sdn.indexOf( ',', famillyStartIndex );
        return sdn.substring( ( famillyStartIndex + pattern.length() ), familyEndIndex );
    }

    private String getCommonName( X509Certificate x509 ) {
        String userDN = x509.getSubjectDN().toString();
        IniSafeLog.debug( "Full DN: " + userDN );
        int famillyStartIndex = userDN.indexOf( "CN=" );
        if ( famillyStartIndex != -1 ) {
            int famillyEndIndex = userDN.indexOf( ",", famillyStartIndex );
            userDN = userDN.substring( famillyStartIndex + 3, famillyEndIndex );
        } else {
            famillyStartIndex = userDN.indexOf( "cn=" );
            if ( famillyStartIndex != -1 ) {
                int famillyEndIndex = userDN.indexOf( ",", famillyStartIndex );
                userDN = userDN.substring( famillyStartIndex + 3, famillyEndIndex );
            } else {
                famillyStartIndex = userDN.indexOf( "OU=" );
                if ( famillyStartIndex != -1 ) {
                    int famillyEndIndex = userDN.indexOf( ",", famillyStartIndex );
                    userDN = userDN.substring( famillyStartIndex + 3, famillyEndIndex );
                } else {
                    famillyStartIndex = userDN.indexOf( "ou=" );
                    if ( famillyStartIndex != -1 ) {
                        int famillyEndIndex = userDN.indexOf( ",", famillyStartIndex );
                        userDN = userDN.substring( famillyStartIndex + 3, famillyEndIndex );
                    }
                }
            }
        }
        return userDN;
    }

    private String exportCertificateBundle( String certFiles[], String priKeyFiles[], char[] keypadPW,
            char[] passwordHSM ) throws INIXSAFEException {
        try {
            return CertUtil.exportCertificate_v12( certFiles, priKeyFiles, keypadPW, passwordHSM );
        } catch ( Exception e ) {
            throw new INIXSAFEException( "개인키 비밀번호가 맞지 않습니다.", "4000" );
        }
    }

    private ArrayList<String> getUserCertPaths() {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".getUserCertPath()]" );

        ArrayList<String> list = new ArrayList<String>();

        ArrayList<String> baseList = new ArrayList<String>();
        if ( INISAFEXSAFE.isUseInternalStorage() ) {
            String innerBase = CertUtil.getInternalBasePath( ContextManager.getContext() );
            IniSafeLog.debug( "- Internal base path : " + innerBase );
            if ( innerBase != null ) {
                baseList.add( innerBase );
            }

            if ( INISAFEXSAFE.isUseInternalOtherStorage() ) {
                for ( String otherBase : CertUtil.getInternalOtherBasePathList( ContextManager.getContext() ) ) {
                    IniSafeLog.debug( "- Internal other base path : " + otherBase );
                    baseList.add( otherBase );
                }
            }
        }

        if ( INISAFEXSAFE.isUseExternalStorage() ) {
            String extBase = CertUtil.getExternalBasePath();
            IniSafeLog.debug( "External base path : " + extBase );
            baseList.add( extBase );
        }

        for ( String base : baseList ) {
            File npki = new File( base + "NPKI" );
            if ( npki.isDirectory() ) {
                list.add( npki.getAbsolutePath() );
            }

            File gpkiClass1 = new File( base + "GPKI/Certificate/class1" );
            if ( gpkiClass1.isDirectory() ) {
                list.add( gpkiClass1.getAbsolutePath() );
            }
            File gpkiClass2 = new File( base + "GPKI/Certificate/class2" );
            if ( gpkiClass2.isDirectory() ) {
                list.add( gpkiClass2.getAbsolutePath() );
            }

            File ppki = new File( base + "PPKI/Lordara" );
            if ( ppki.isDirectory() ) {
                list.add( ppki.getAbsolutePath() );
            }
        }

        IniSafeLog.debug( "--> [" + getClass().getName() + ".getUserCertPath()]" );
        return list;
    }

    private ArrayList<CertInfo> getCertInfosByIndex( int index ) {
        ArrayList<CertInfo> certInfos = new ArrayList<CertInfo>();

        CertInfo certInfo = getCertInfo( index );
        if ( certInfo != null ) certInfos.add( certInfo );

        CertInfo kmCertInfo = getKmCertInfo( index );
        if ( kmCertInfo != null ) certInfos.add( kmCertInfo );

        CertInfo gpkiEncCertInfo = getGpkiEncCertInfo( index );
        if ( gpkiEncCertInfo != null ) certInfos.add( gpkiEncCertInfo );

        return certInfos;
    }

    private ArrayList<String> filterUserCerts( String dn, boolean isHex ) {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".getUserCertList()]" );
        IniSafeLog.debug( "- filter : " + dn );
        if ( dn == null ) return null;

        ArrayList<String> list = new ArrayList<String>();
        if ( userCerts == null || userCerts.size() == 0 ) {
            // reload user cert;
            ArrayList<String> certPaths = getUserCertPaths();
            loadCertsFromPaths( certPaths );
        }
        int cnt = userCerts.size();
        // 필터 이름/값은 '='가 없는 토큰에서 이전 값을 그대로 사용한다.
        String filter_str = null;
        String filter = null;
        for ( int i = 0; i < cnt; i++ ) {
            CertInfo ci = userCerts.get( i );
            X509Certificate x509 = null;
            try {
                x509 = x509CertificateInfo.loadCertificateFromFile( ci.certPath );
            } catch ( Exception e ) {
                IniSafeLog.error( "Error occurred during loading certificate.", e );
                e.printStackTrace();
                return null;
            }

            StringTokenizer st = new StringTokenizer( dn, "|" );
            int filterSize = st.countTokens();
            int matched = 0;
            while ( st.hasMoreTokens() ) {
                String filterToken = st.nextToken();
                int index = filterToken.indexOf( "=" );
                if ( index != -1 ) {
                    filter_str = filterToken.substring( 0, index );
                    filter = filterToken.substring( index + 1 );
                    IniSafeLog.debug( "- filter_str : " + filter_str + " , filter : " + filter );
                }

                String user_filter;
                if ( filter_str.equalsIgnoreCase( "subjectDN" ) ) {
                    user_filter = x509.getSubjectDN().toString();
                } else if ( filter_str.equalsIgnoreCase( "issuerDN" ) ) {
                    user_filter = x509.getIssuerDN().toString();
                } else if ( filter_str.equalsIgnoreCase( "serialNumber" ) ) {
                    if ( isHex ) {
                        user_filter = x509.getSerialNumber().toString( 16 );
                    } else {
                        user_filter = x509.getSerialNumber().toString();
                    }
                } else if ( filter_str.equalsIgnoreCase( "expire" ) ) {
                    // 유효:0, 만료:1
                    user_filter = CertValidateCheck( x509 ) ? "0" : "1";
                } else {
                    IniSafeLog.error( "Filter value is NOT in a supported formats(SubjectDN, IssuerDN, SerialNumber)." );
                    IniSafeLog.error( "[Ex] SerialNumber=1234" );
                    IniSafeLog.error( "Your filter value is [ " + filterToken + " ]." );
                    return null;
                }
                IniSafeLog.debug( "- user_filter : " + user_filter );
                // 하나라도 일치하지 않으면 다음 인증서로 넘어간다.
                if ( !user_filter.equalsIgnoreCase( filter ) ) {
                    break;
                }
                if ( ++matched == filterSize ) {
                    IniSafeLog.debug( "- Add : " + ci.toString() );
                    list.add( ci.toString() );
                }
            }
        }
        if ( list.size() <= 0 ) {
            IniSafeLog.error( "There is NO certificate matched by filter, dn=[" + dn + "]." );
        }
        IniSafeLog.debug( "--> [getUserCertList method]" );
        return list;
    }

    private void deleteFile( String path ) {
        IniSafeLog.debug( "delFile : " + path );
        File fileOrDirectory = new File( path );
        if ( fileOrDirectory.exists() ) {
            boolean result = fileOrDirectory.delete();
            IniSafeLog.debug( "result : " + result );
        }
    }

    private void saveCertAndKey( String certPath, byte[] certData, String keyPath, byte[] keyData )
            throws INIXSAFEException {
        FileOutputStream fos = null;
        FileOutputStream fos_key = null;
        try {
            fos = new FileOutputStream( certPath );
            IniSafeLog.debug( "- data: " + Hex.dumpHex( certData ) );
            fos.write( certData );
            fos.flush();

            fos_key = new FileOutputStream( keyPath );
            IniSafeLog.debug( "- data length: " + ( keyData != null ? keyData.length : 0 ) );
            fos_key.write( keyData );
            fos_key.flush();
        } catch ( FileNotFoundException e ) {
            IniSafeLog.error( "CANNOT find certificate or private key file." + e.toString(), e );
            throw new INIXSAFEException( "인증서/개인키 파일 또는 폴더를 찾을 수 없습니다.", "2003" );
        } catch ( IOException e ) {
            IniSafeLog.error( "Error occurred during saving certificate." + e.toString(), e );
            throw new INIXSAFEException( "인증서를 저장하는 중 오류가 발생하였습니다.", "2001" );
        } finally {
            try {
                if ( fos != null ) {
                    fos.close();
                }
                if ( fos_key != null ) {
                    fos_key.close();
                }
            } catch ( Exception e ) {
            }
        }
    }

    private void loadCaCerts( ArrayList<String> list ) {

        IniSafeLog.debug( "<-- [" + getClass().getName() + ".loadCACert()]" );
        int cnt = 0;
        for ( int k = 0; k < list.size(); k++ ) {
            String pathName = list.get( k );
            File folder = new File( pathName );
            if ( folder.isDirectory() ) {
                if ( pathName.contains( "NPKI" ) ) {
                    File[] listOfOrgCode = new File( pathName ).listFiles();
                    if ( listOfOrgCode != null ) {
                        for ( File orgcode : listOfOrgCode ) {
                            if ( orgcode.isDirectory() ) {
                                File[] listOfUserCert = orgcode.listFiles( CERT_FILTER );
                                assert listOfUserCert != null;
                                for ( File certFilePath : listOfUserCert ) {
                                    String certFileStr = certFilePath.getAbsolutePath();
                                    try {
                                        IniSafeLog.debug( "- add : " + cnt + " : " + certFileStr );
                                        // 파일명을 List에 추가한다.
                                        this.addCertInfo( cnt, certFileStr, caCerts );
                                        cnt++;
                                    } catch ( Exception e1 ) {
                                    }
                                }
                            }
                        }
                    }
                } else if ( pathName.contains( "PPKI" ) && new File( pathName ).isDirectory() ) {
                    File[] listOfOrgCode = new File( pathName ).listFiles();
                    if ( listOfOrgCode != null ) {
                        for ( File orgcode : listOfOrgCode ) {
                            if ( orgcode.isDirectory() ) {
                                File[] listOfUserCert = orgcode.listFiles( CERT_FILTER );
                                assert listOfUserCert != null;
                                for ( File certFilePath : listOfUserCert ) {
                                    String certFileStr = certFilePath.getAbsolutePath();
                                    try {
                                        IniSafeLog.debug( "- add : " + cnt + " : " + certFileStr );
                                        // 파일명을 List에 추가한다.
                                        this.addCertInfo( cnt, certFileStr, caCerts );
                                        cnt++;
                                    } catch ( Exception e1 ) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        IniSafeLog.debug( "--> [" + getClass().getName() + ".loadCACert()]" );
    }

    private String[] saveCertificateFiles( X509Certificate userCert, byte[] key, int vCipher, boolean skipIfExists )
            throws INIXSAFEException {
        if ( !INISAFEXSAFE.isUseExternalStorage() && !INISAFEXSAFE.isUseInternalStorage() ) {
            throw new INIXSAFEException( "외부 또는 내부 저장소에 인증서를 저장할 수 없습니다. 외부 또는 내부 저장소 사용 옵션을 설정해 주세요.", "6301" );
        }

        String save_base_path;
        if ( INISAFEXSAFE.isUseInternalStorage() ) {
            save_base_path = CertUtil.getInternalBasePath( ContextManager.getContext() );
        } else {
            save_base_path = CertUtil.getExternalBasePath();
        }

        String sparePath = null;
        String path = buildCertPath( userCert );
        IniSafeLog.debug( "base_path: " + save_base_path );

        String[] path_s = path.split( "/" );
        String changePath = save_base_path + path_s[0];
        IniSafeLog.debug( "paths len : " + path_s.length + " , changePath : " + changePath );

        /** 대소문자만 다른 폴더가 이미 존재하면 해당 폴더명을 사용한다. */
        for ( int i = 1; i <= path_s.length - 1; i++ ) {
            File tempFile = new File( changePath );
            IniSafeLog.debug( "[Path] : " + path_s[i] );
            if ( tempFile.isDirectory() ) {
                File[] filearr = tempFile.listFiles();
                if ( filearr != null ) {
                    for ( File elmFile : filearr ) {
                        String directoryName = elmFile.getName();
                        IniSafeLog.debug( "- list File name : " + directoryName );
                        if ( directoryName.equalsIgnoreCase( path_s[i] ) ) {
                            /** 파일 명칭이 완전히 동일한 경우 */
                            if ( directoryName.equals( path_s[i] ) ) {
                                IniSafeLog.debug( "- equals case : " + path_s[i] );
                                break;
                            }
                            /** 대소문자만 다른 폴더가 존재 하는 경우에 해당 폴더명으로 변경해야 한다. */
                            IniSafeLog.debug( "- equals Ignore case : " + path_s[i] );
                            path_s[i] = directoryName;
                        }
                    }
                }
            }

            changePath += "/" + path_s[i];
        }

        String[] dirList = new File( save_base_path + path_s[0] ).list();
        if ( dirList != null ) {
            for ( String dirs : dirList ) {
                if ( dirs.equalsIgnoreCase( path_s[1] ) && !dirs.equals( path_s[1] ) ) {
                    sparePath = changePath.replaceFirst( "/" + path_s[1], "/" + dirs );
                    break;
                }
            }
        }

        IniSafeLog.debug( "[changePath] : " + changePath );
        if ( sparePath != null ) IniSafeLog.debug( "[sparePath] : " + sparePath );

        String normalizePath = Normalizer.normalize( changePath, Normalizer.Form.NFC );
        File f = new File( normalizePath );
        /**
         * 폴더 생성에 실패한 경우, NFC 로 정규화되지 않은 같은 이름의 폴더가 있으면 그 안의 인증서/개인키 파일을 정규화된 경로로 옮기고,
         * 옮기지 못한 파일은 삭제한다. 비게 된 폴더도 삭제한다.
         */
        if ( !f.mkdirs() ) {
            File[] filearr = f.getParentFile().listFiles();
            String user = path_s[path_s.length - 1];
            if ( filearr != null ) {
                for ( File dir : filearr ) {
                    String dirs = dir.getName();
                    IniSafeLog.debug( "[directory name] : " + dirs );
                    if ( Normalizer.normalize( dirs, Normalizer.Form.NFC ).equals( user )
                            && !Normalizer.isNormalized( dirs, Normalizer.Form.NFC ) ) {
                        File[] listFile = dir.listFiles();
                        if ( listFile != null ) {
                            for ( File file : listFile ) {
                                String filename = file.getName();
                                /** 인증서 / 개인키 파일인지 여부만 확인한다. */
                                if ( !( filename.toLowerCase().contains( ".der" ) || filename.toLowerCase().contains( ".key" ) ) ) {
                                    continue;
                                }

                                String newFilename = Normalizer.normalize( file.getPath(), Normalizer.Form.NFC );
                                /** 파일 이동 및 저장. */
                                boolean moveResult = file.renameTo( new File( newFilename ) );
                                IniSafeLog.debug( "- copy : " + moveResult );
                                if ( !moveResult ) {
                                    // 파일 삭제
                                    IniSafeLog.debug( "- delete : " + file.delete() );
                                }
                            }
                        }
                        if ( dir.list().length == 0 ) {
                            IniSafeLog.debug( "[directory delete] : " + dir.delete() );
                        }
                    }
                }
            }
        }

        if ( !f.exists() ) {
            throw new INIXSAFEException( "지정된 경로를 찾을 수 없습니다.", "2006" );
        }

        StringBuilder certPathName = new StringBuilder( normalizePath ).append( File.separator );
        String certName = null;
        StringBuilder keyPathName = new StringBuilder( normalizePath ).append( File.separator );
        String keyName = null;

        StringBuilder certPathName_ = new StringBuilder( certPathName );
        StringBuilder keyPathName_ = new StringBuilder( keyPathName );
        /** GPKI */
        if ( CertUtil.getGPKIClass( userCert ) != 0 ) {
            if ( CertUtil.isSignCert( userCert ) == false ) {
                certName = "_env.cer";
                keyName = "_env.key";
            } else {
                certName = "_sig.cer";
                keyName = "_sig.key";
            }

            String cn = toPathComponent( getCommonName( userCert ) );
            certPathName.append( cn ).append( certName );
            keyPathName.append( cn ).append( keyName );

            if ( sparePath != null ) {
                certPathName_.append( cn ).append( certName );
                keyPathName_.append( cn ).append( keyName );
            }
        } else {
            boolean isSignKey = CertUtil.isSignCert( userCert );
            if ( isSignKey ) {
                certName = "signCert.der";
            } else {
                certName = "kmCert.der";
            }

            if ( isSignKey ) {
                keyName = "signPri.key";
            } else {
                keyName = "kmPri.key";
            }

            certPathName.append( certName );
            keyPathName.append( keyName );

            if ( sparePath != null ) {
                certPathName_.append( certName );
                keyPathName_.append( keyName );
            }
        }

        /** skipIfExists 가 true 이고 인증서 / 개인키 파일이 모두 존재하면 저장하지 않고 null 반환. */
        if ( skipIfExists && new File( certPathName.toString() ).exists()
                && new File( keyPathName.toString() ).exists() ) {
            return null;
        }

        IniSafeLog.debug( "Save to " + certPathName );
        IniSafeLog.debug( "Save to " + keyPathName );

        String[] certData = new String[2];
        certData[0] = certPathName.toString();
        certData[1] = keyPathName.toString();

        String sparePathNames = sparePath != null ? certPathName_.toString() : "";
        String spareKeyPathName = sparePath != null ? keyPathName_.toString() : "";

        try {
            /** 기존 인증서 및 개인키 삭제 */
            if ( vCipher == 1 ) {
                deleteFile( certData[0] );
                deleteFile( certData[1] );
                if ( sparePath != null ) {
                    deleteFile( sparePathNames );
                    deleteFile( spareKeyPathName );
                }
            }

            byte[] enc_key = CertUtil.protectWithKeyStore( ContextManager.getContext(), certData[1], key );
            saveCertAndKey( certData[0], userCert.getEncoded(), certData[1], enc_key );

            /** 대소문자만 다른 폴더가 존재하면 해당 폴더에도 저장한다. (외부 저장소) */
            if ( sparePath != null ) {
                File backupFile = new File( sparePath );
                if ( backupFile.exists() && !INISAFEXSAFE.isUseInternalStorage() ) {
                    saveCertAndKey( sparePathNames, userCert.getEncoded(), spareKeyPathName, enc_key );
                }
            }
        } catch ( CertificateEncodingException e ) {
            IniSafeLog.error( "Error occurred during encoding certificate." + e.toString(), e );
            throw new INIXSAFEException( "인증서 인코딩 중 오류가 발생하였습니다.", "1002" );
        } catch ( Exception e ) {
            e.printStackTrace();
            IniSafeLog.error( "Error occurred during saving certificate." + e.toString(), e );
            throw new INIXSAFEException( "인증서 저장 중 오류가 발생하였습니다. ", "2001" );
        }
        return certData;
    }

    public void addCertInfo( int cnt, String certStr, ArrayList<CertInfo> list ) throws INIXSAFEException {
        X509Certificate x509 = null;
        try {
            x509 = x509CertificateInfo.loadCertificateFromFile( certStr );
        } catch ( Exception e ) {
            IniSafeLog.error( "Fail to load certificate : " + certStr );
            throw new INIXSAFEException( "인증서를 읽는데 실패하였습니다: " + certStr, "6302" );
        }
        String cn = getCommonName( x509 );
        String subjectDN = x509.getSubjectDN().toString();
        String issuerDN = x509.getIssuerDN().toString();
        String issuer;
        String dnValue = CertificateManager.issuerDnFilter;
        if ( dnValue != null && dnValue.equalsIgnoreCase( "CN" ) ) {
            issuer = extractValue( "CN=", issuerDN );
        } else {
            try {
                issuer = extractValue( "O=", issuerDN );
            } catch ( Exception e1 ) {
                issuer = issuerDN;
            }
        }
        String sn = x509.getSerialNumber().toString();
        if ( list != null ) {
            for ( CertInfo ci : list ) {
                boolean cnSame = cn.equals( ci.user );
                boolean issuerSame = issuer.equals( ci.issuer );
                boolean snSame = sn.equals( ci.getSerialNumber() );

                if ( cnSame && issuerSame && snSame ) return;
            }
        }

        /***********************************
         * 인증서 용도
         ************************************/
        String type;
        type = getCertType( x509 );
        // 만료 여부
        boolean expired = CertValidateCheck( x509 ) ? false : true;
        SimpleDateFormat validDateFormat = new SimpleDateFormat( "yyyy-MM-dd", Locale.getDefault() );

        String arrValidDate = validDateFormat.format( x509.getNotAfter() );
        String fromValidDate = validDateFormat.format( x509.getNotBefore() );

        File certPath = new File( certStr );
        File certFolder = certPath.getParentFile();
        assert certFolder != null;
        File listOfKey[] = certFolder.listFiles( KEY_FILTER );
        assert listOfKey != null;

        String keyPath = null;
        if ( CertUtil.getGPKIClass( x509 ) != 0 ) {
            if ( listOfKey.length > 0 ) {
                for ( File elmKey : listOfKey ) {
                    String keyStr = elmKey.getName();
                    String keyStrEx = keyStr.substring( 0, keyStr.lastIndexOf( "." ) );
                    String certName = new File( certStr ).getName();
                    String certStrEx = certName.substring( 0, certName.lastIndexOf( "." ) );
                    if ( elmKey.exists() && keyStrEx.equalsIgnoreCase( certStrEx ) ) {
                        keyPath = elmKey.getAbsolutePath();
                    }
                }
            }
        } else {
            String certName = new File( certStr ).getName().toLowerCase();
            for ( File elmKey : listOfKey ) {
                String keyStr = elmKey.getName().toLowerCase();
                if ( ( keyStr.startsWith( "sign" ) && certName.startsWith( "sign" ) )
                        || ( keyStr.startsWith( "km" ) && certName.startsWith( "km" ) ) ) {
                    keyPath = elmKey.getAbsolutePath();
                }
            }
        }
        String oid = x509CertificateInfo.getCertOID( x509 );
        // 외부 저장소 경로가 아니면 1
        int isInternal = !certStr.contains( CertUtil.getExternalBasePath() ) ? 1 : 0;

        list.add( new CertInfo( cnt, cn, issuer, type, expired, arrValidDate, fromValidDate, sn, certFolder
                .getAbsolutePath(), certStr, keyPath, oid, subjectDN, issuerDN, isInternal ) );
    }

    private int loadPpkiCerts( int cnt, File[] tempAry ) {
        String fileSeparator = System.getProperty( "file.separator" );
        for ( File elmPpki : tempAry ) {
            File tempPpki = new File( elmPpki.getAbsolutePath() + fileSeparator + "USER" );
            if ( tempPpki.isDirectory() ) {
                File[] listOfOrgCode = tempPpki.listFiles();
                if ( listOfOrgCode != null ) {
                    for ( File elmOrg : listOfOrgCode ) {
                        IniSafeLog.debug( "- PPKI - User Dir : " + elmOrg );
                        if ( elmOrg.isDirectory() ) {
                            File[] listOfUserCert = elmOrg.listFiles( CERT_FILTER );
                            if ( listOfUserCert != null ) {
                                String certStr = "";
                                String certStrAry[] = new String[2];
                                for ( File certFilePath : listOfUserCert ) {
                                    certStr = certFilePath.getAbsolutePath();
                                    IniSafeLog.debug( "- PPKI - User Cert : " + certStr );
                                    try {
                                        // 해당 인증서 파일명이 SignCert 포함시 적는다.
                                        if ( certStr.toLowerCase().contains( "signcert" ) ) {
                                            certStrAry[0] = certStr;
                                        }
                                        if ( certStr.toLowerCase().contains( "kmcert" ) ) {
                                            certStrAry[1] = certStr;
                                        }
                                    } catch ( Exception e1 ) {
                                    }
                                }

                                try {
                                    // 해당 DER 인증서가 서명용이면
                                    if ( certStrAry[0] != null && certStrAry[0].length() > 0 ) {
                                        IniSafeLog.debug( "- PPKI - make to SignCerts : (cnt)" + cnt + " : "
                                                + certStrAry[0] );
                                        addCertInfo( cnt, certStrAry[0], userCerts );
                                        // 해당 암호화용 인증서 파일명이 kmCert 포함시 적는다.
                                        if ( certStrAry[1] != null && certStrAry[1].length() > 0 ) {
                                            IniSafeLog.debug( "- PPKI - make to KMCerts : (cnt)" + cnt + " : "
                                                    + certStrAry[1] );
                                            addCertInfo( cnt, certStrAry[1], kmCerts );
                                        }
                                    }
                                    // 해당 DER 인증서가 암호화용이면
                                    else if ( certStrAry[1] != null && certStrAry[1].length() > 0 ) {
                                        IniSafeLog.debug( "- PPKI - make to KMCerts : (kmCnt)" + cnt + " : "
                                                + certStrAry[1] );
                                        addCertInfo( cnt, certStrAry[1], kmCerts );
                                    } else {
                                        continue;
                                    }
                                    cnt++;
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                    if ( CertUtil.isInExternalPath( certStrAry[0] ) ) {
                                        if ( !CertUtil.canFileRead( certStrAry[0] ) ) {
                                            usable = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cnt;
    }

    private CertInfo getGpkiEncCertInfo( int index ) {
        CertInfo userCertInfo = null;
        int cnt = gpkiEncCerts.size();
        for ( int i = 0; i < cnt; i++ ) {
            CertInfo ci = gpkiEncCerts.get( i );
            if ( ci.index == index ) userCertInfo = ci;
        }
        return userCertInfo;
    }

    /**
     * 인증서 저장 경로를 만든다.<br>
     * NPKI : NPKI/[기관명]/USER/[User DN] <br>
     * GPKI : GPKI/certificate/class[Class] <br>
     * PPKI : PPKI/Lordara/LORDARA CA/USER/[User DN]
     * 
     * @param certificate
     * @return 저장 경로
     */
    private String buildCertPath( X509Certificate certificate ) {
        String result = null;

        if ( CertUtil.isKROID( certificate ) == true ) {
            // NPKI : [기관명}/USER/[User DN]
            String orgCode = toPathComponent( extractValue( "O=", certificate.getIssuerDN().toString() ) );
            if ( INISAFEXSAFE.isUseInternalStorage() ) {
                for ( String orgName : institutionNames ) {
                    if ( orgCode.equalsIgnoreCase( orgName ) ) {
                        orgCode = orgName;
                        break;
                    }
                }
            }
            result = "NPKI/" + orgCode + "/USER/" + toPathComponent( certificate.getSubjectDN().getName() );
        } else if ( CertUtil.isGPKICert( certificate ) == true ) {
            result = "GPKI/certificate/class" + CertUtil.getGPKIClass( certificate );
        } else {
            result = "PPKI/Lordara/LORDARA CA/USER/" + toPathComponent( certificate.getSubjectDN().getName() );
        }
        return result;
    }

    /**
     * 인증서에서 얻은 이름을 하나의 경로 요소(폴더명/파일명)로 사용할 수 있도록 구분자를 치환한다.
     * 
     * @param name
     *          인증서에서 얻은 이름
     * @return 경로 요소로 사용할 이름
     */
    private static String toPathComponent( String name ) {
        if ( name == null ) return null;
        String component = name.replace( '/', '_' ).replace( '\\', '_' ).replace( File.separatorChar, '_' );
        if ( component.equals( "." ) || component.equals( ".." ) ) {
            component = component.replace( '.', '_' );
        }
        return component;
    }

    private void loadAllCerts() {
        ArrayList<String> list = getUserCertPaths();
        loadCertsFromPaths( list );
        loadCaCerts( list );
    }

    private void loadConfig( String configPath ) {
        Properties props = loadProperties( configPath );
        PropertyConfigurator.configure( configPath );
        String cryptoChange = props.getProperty( "CryptoChangeMode", "true" );
        INISAFECore.setChangeMode( cryptoChange.equalsIgnoreCase( "false" ) ? false : true );
        IniSafeLog
                .debug( "Crypto 암호검증 사용 여부 옵션(false: 검증모드, true: 비검증모드) : CryptoChangeMode [ " + cryptoChange + " ]" );

        /**
         * PKI(NPKI) Base path (인증서 저장경로 path 설정)
         */
        basePkiPath = props.getProperty( "Base_PKI_Path" );
        IniSafeLog.debug( "Base_NPKI_Path: " + basePkiPath );

        int certPolicyNum = Integer.parseInt( props.getProperty( "CertPolicyNum", "0" ) );
        if ( certPolicyNum > 0 ) {
            certPolicies = new String[certPolicyNum];
            for ( int k = 0; k < certPolicyNum; k++ ) {
                certPolicies[k] = props.getProperty( "CertPolicy." + ( k + 1 ) );
            }
        }
    }

    private void loadCertsFromPaths( ArrayList<String> list ) {
        usable = true;
        int cnt = 0;
        for ( int k = 0; k < list.size(); k++ ) {
            String pathName = list.get( k );
            IniSafeLog.debug( "- " + pathName );
            // pathName의 안에 있는 디렉토리를 읽어온다.
            File[] listOfOrgCode = null;
            FileFilter filter = null;
            if ( pathName.toUpperCase().contains( "GPKI" ) ) {
                filter = CERT_FILTER;
            }
            listOfOrgCode = ( new File( pathName ) ).listFiles( filter );
            if ( listOfOrgCode != null ) {
                if ( pathName.toUpperCase().contains( "NPKI" ) ) {
                    // NPKI 경로의 .der 파일들을 읽어옴
                    cnt = loadNPKI( cnt, listOfOrgCode );
                } else if ( pathName.toUpperCase().contains( "PPKI" ) ) {
                    // PPKI 경로의 .der 파일들을 읽어옴
                    cnt = loadPpkiCerts( cnt, listOfOrgCode );
                } else if ( pathName.toUpperCase().contains( "GPKI" ) ) {
                    // GPKI 경로의 .der 파일들을 읽어옴
                    cnt = loadGpkiCerts( cnt, listOfOrgCode );
                }
            }
        }
    }

    private CertInfo getKmCertInfo( int index ) {
        CertInfo userCertInfo = null;
        int count = kmCerts.size();
        for ( int i = 0; i < count; i++ ) {
            CertInfo ci = kmCerts.get( i );
            if ( ci.index == index ) userCertInfo = ci;
        }
        return userCertInfo;
    }

    private Properties loadProperties( String configPath ) {
        IniSafeLog.debug( "설정파일 경로: " + configPath );
        Properties props = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream( configPath );
            props.load( fis );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        } finally {
            if ( fis != null ) {
                try {
                    fis.close();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
        return props;
    }

    /**
     * 지정된 인증서/개인키의 비밀번호를 변경한다. <br>
     * 
     * @param index
     *          the {@code int} index value
     * @param oldPwd
     *          the password
     * @param newPwd
     *          the new password
     * @return true, if the operation success
     * @deprecated
     */
    @Deprecated
    public boolean changePassword( int index, String oldPwd, String newPwd ) {
        ArrayList<CertInfo> certInfos = getCertInfosByIndex( index );
        int psize = certInfos.size();
        IniSafeLog.debug( psize + " CertInfos are matched by Index " + index );
        boolean changeSuccess = false;
        for ( int i = 0; i < psize; i++ ) {
            changeSuccess = CertUtil.changePassword( certInfos.get( i ).priPath, oldPwd.toCharArray(), newPwd
                    .toCharArray() );

            if ( !changeSuccess ) {
                IniSafeLog.debug( "Failed to change password of " + i + "-PriKey." );
                // 비밀번호 변경에 실패하면, 이전에 성공한 것은 원래 비밀번호를 복원 처리하고
                // 함수 종료함.
                for ( int e = 0; e < i; e++ ) {
                    CertUtil.changePassword( certInfos.get( e ).priPath, newPwd.toCharArray(), oldPwd.toCharArray() );
                }
                break;
            }
        }
        return changeSuccess;
    }

    /**
     * 지정된 인증서/개인키의 비밀번호를 변경한다. <br>
     * 
     * @param index
     *          전자서명 대상 인증서 인덱스
     * @param passStr_old
     *          사용자가 입력한 기존 개인키 비밀번호 {@code String}
     * @param passStr_new
     *          사용자가 입력한 변경할 개인키 비밀번호 {@code String}
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if the operation success
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean changePassword( int index, String passStr_old, String passStr_new, int vCipher ) throws Exception {
        return changePassword( index, passStr_old.toCharArray(), passStr_new.toCharArray(), vCipher );
    }

    /**
     * 지정된 인증서/개인키의 비밀번호를 변경한다. <br>
     * 
     * @param index
     *          전자서명 대상 인증서 인덱스
     * @param passStr_old
     *          사용자가 입력한 기존 개인키 비밀번호
     * @param passStr_new
     *          사용자가 입력한 변경할 개인키 비밀번호
     * @param is_demarcate
     *          기존 개인키 비밀번호, 변경할 개인키 비밀번호 부분의 패드 암호를 마킹하였는지 여부
     * @return true, if the operation success
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean changePassword( int index, String passStr_old, String passStr_new, boolean is_demarcate )
            throws Exception {
        String[] decryptedString = KeyPadCipher.decryptPair( passStr_old, passStr_new, is_demarcate );
        String pwd1 = decryptedString[0];
        String pwd2 = decryptedString[1];
        return this.changePassword( index, pwd1.toCharArray(), pwd2.toCharArray() );
    }

    /**
     * change user Certificate password.
     * 
     * @param index
     *          of the signing certificate
     * @param passStr_old
     *          {@code char[ ]} password a user entered
     * @param passStr_new
     *          {@code char[ ]} (to be changed) private key password a user entered
     * @return true, if the change operation success
     * @throws INIXSAFEException
     */
    public boolean changePassword( int index, char[] passStr_old, char[] passStr_new ) throws INIXSAFEException {
        ArrayList<CertInfo> certInfos = getCertInfosByIndex( index );
        int psize = certInfos.size();
        IniSafeLog.debug( psize + " CertInfos are matched by Index " + index );
        for ( int i = 0; i < psize; i++ ) {
            String path = certInfos.get( i ).priPath;
            if ( !CertUtil.changePassword( ContextManager.getContext(), certInfos.get( i ), passStr_old, passStr_new ) ) {
                IniSafeLog.debug( "Failed to change password of " + i + "-PriKey.(" + path + ")" );
                // 비밀번호 변경에 실패하면, 이전에 성공한 것은 원래 비밀번호를 복원 처리하고
                for ( int e = 0; e < i; e++ ) {
                    CertUtil.changePassword( ContextManager.getContext(), certInfos.get( e ), passStr_new, passStr_old );
                }
                if ( path.toLowerCase().contains( "signpri" ) ) {
                    throw new INIXSAFEException( "개인키 비밀번호 변경 중 오류가 발생하였습니다.(SignCert)", "4007" );
                } else if ( path.toLowerCase().contains( "kmpri" ) ) {
                    throw new INIXSAFEException( "개인키 비밀번호 변경 중 오류가 발생하였습니다.(KMCert)", "4008" );
                } else if ( path.toLowerCase().contains( "_env" ) ) {
                    throw new INIXSAFEException( "개인키 비밀번호 변경 중 오류가 발생하였습니다.(GPKIEncCert)", "4009" );
                } else {
                    throw new INIXSAFEException( "개인키 비밀번호 변경 중 오류가 발생하였습니다.(GPKIEncCert)", "6304" );
                }
            }
        }
        return true;
    }

    /**
     * 암호화된 비밀번호를 복호화한 후 changePassword에 던져주는 메소드
     * 
     * @param index
     *          of the signing certificate
     * @param passStr_old
     *          {@code char[ ]} password a user entered
     * @param passStr_new
     *          {@code char[ ]} (to be changed) private key password a user entered
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if the change operation success
     * @throws Exception
     */
    public boolean changePassword( int index, char[] passStr_old, char[] passStr_new, int vCipher ) throws Exception {
        char[] decryptedString_old = KeyPadCipher.decryptByMode( passStr_old, vCipher );
        char[] decryptedString_new = KeyPadCipher.decryptByMode( passStr_new, vCipher );

        try {
            return this.changePassword( index, decryptedString_old, decryptedString_new );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( decryptedString_old != null ) {
                Arrays.fill( decryptedString_old, '\0' );
            }
            if ( decryptedString_new != null ) {
                Arrays.fill( decryptedString_new, '\0' );
            }
        }
    }

    /**
     * 패드 암호를 적용한 비밀번호에서 원래 비밀번호를 획득해 changePassword에 던져주는 메소드
     * 
     * @param index
     *          of the signing certificate
     * @param passStr_old
     *          {@code char[ ]} password a user entered
     * @param passStr_new
     *          {@code char[ ]} (to be changed) private key password a user entered
     * @param is_demarcate
     *          기존 개인키 비밀번호, 변경할 개인키 비밀번호 부분의 패드 암호를 마킹하였는지 여부
     * @return true, if the change operation success
     * @throws Exception
     */
    public boolean changePassword( int index, char[] passStr_old, char[] passStr_new, boolean is_demarcate )
            throws Exception {
        char[][] decryptedString = KeyPadCipher.decryptCharPair( passStr_old, passStr_new, is_demarcate );
        return this.changePassword( index, decryptedString[0], decryptedString[1] );
    }

    /**
     * 지정된 개인키의 비밀번호를 변경한다.(바이트 배열형태의 키와 비밀번호 적용) <br>
     * 
     * @param referenceFile
     *          개인키값을 가진 바이트배열
     * @param passStr_old
     *          기존 개인키 비밀번호 {@code String}
     * @param passStr_new
     *          변경할 개인키 비밀번호 {@code String}
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return 비밀번호가 변경된 개인키
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public byte[] changePassword( byte[] referenceFile, String passStr_old, String passStr_new, int vCipher )
            throws INIXSAFEException {
        return this.changePassword( referenceFile, passStr_old.toCharArray(), passStr_new.toCharArray(), vCipher );
    }

    /**
     * 지정된 개인키의 비밀번호를 변경한다.(바이트 배열형태의 키와 비밀번호 적용) <br>
     * 
     * @param referenceFile
     *          개인키값을 가진 바이트배열
     * @param passStr_old
     *          기존 개인키 비밀번호 {@code char[ ]}
     * @param passStr_new
     *          변경할 개인키 비밀번호 {@code char[ ]}
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return 비밀번호가 변경된 개인키
     * @throws INIXSAFEException
     */
    public byte[] changePassword( byte[] referenceFile, char[] passStr_old, char[] passStr_new, int vCipher )
            throws INIXSAFEException {
        char[] decryptedString_old = KeyPadCipher.decryptByMode( passStr_old, vCipher );
        char[] decryptedString_new = KeyPadCipher.decryptByMode( passStr_new, vCipher );
        try {
            return INIHandlerKeyPair.doPrivateKeyChangePassword( referenceFile, decryptedString_old, decryptedString_new );
        } catch ( INICoreException e ) {
            throw new INIXSAFEException( e );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( decryptedString_old != null ) {
                Arrays.fill( decryptedString_old, '\0' );
            }
            if ( decryptedString_new != null ) {
                Arrays.fill( decryptedString_new, '\0' );
            }
        }
    }

    /**
     * 지정된 인증서/개인키의 비밀번호를 변경한다. <br>
     * 
     * @param index
     *          전자서명 대상 인증서 인덱스
     * @param passStr_old
     *          사용자가 입력한 기존 개인키 비밀번호 {@code String}
     * @param passStr_new
     *          사용자가 입력한 변경할 개인키 비밀번호 {@code String}
     * @return {@code boolean}
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean changePasswordEX( int index, String passStr_old, String passStr_new ) throws Exception {
        return changePassword( index, passStr_old.toCharArray(), passStr_new.toCharArray() );
    }

    /**
     * 지정된 인증서/개인키의 비밀번호를 변경한다. <br>
     * 
     * @param index
     *          전자서명 대상 인증서 인덱스
     * @param passStr_old
     *          사용자가 입력한 기존 개인키 비밀번호
     * @param passStr_new
     *          사용자가 입력한 변경할 개인키 비밀번호
     * @return {@code boolean}
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean changePasswordEX( int index, char[] passStr_old, char[] passStr_new ) throws Exception {
        return changePassword( index, passStr_old, passStr_new );
    }

    /**
     * 필터 문자열(이름=값)의 이름이 지원되는 형식(SubjectDN, IssuerDN, SerialNumber)이면 값을 반환한다.<br>
     * 
     * @param x509
     *          인증서 객체
     * @param filter
     *          필터 문자열
     * @return filter 이름이 지원되면 filter value, 아니면 빈 문자열
     */
    public String checkCertFilter( X509Certificate x509, String filter ) {
        int index = 0;
        if ( filter.contains( "=" ) ) {
            index = filter.indexOf( "=" );
        }
        String filter_name = filter.substring( 0, index );
        if ( filter_name != null && ( filter_name.equalsIgnoreCase( "subjectdn" )
                || filter_name.equalsIgnoreCase( "issuerdn" ) || filter_name.equalsIgnoreCase( "serialnumber" ) ) ) {
            int retIndex = index + 1;
            String retString = filter.substring( retIndex, filter.length() );
            return retString;
        } else {
            IniSafeLog.error( "Filter value is NOT in a supported formats(SubjectDN, IssuerDN, SerialNumber)." );
            IniSafeLog.error( "[Ex] SerialNumber=1234" );
            IniSafeLog.error( "Your filter value is [ " + filter + " ]." );
            return "";
        }
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStr
     *          the {@code String} you want to assign.
     * @return {@code boolean}
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean checkPassword( int index, String passStr ) throws Exception {
        return checkPassword( index, passStr.toCharArray() );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStr
     *          the {@code String} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if the operation success
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean checkPassword( int index, String passStr, int vCipher ) throws Exception {
        return checkPassword( index, passStr.toCharArray(), vCipher );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStr
     *          the {@code String} you want to assign.
     * @param is_demarcate
     *          true, if use padcipher
     * @return true, if the operation success
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean checkPassword( int index, String passStr, boolean is_demarcate ) throws Exception {
        return this.checkPassword( index, passStr.toCharArray(), is_demarcate );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStrAry
     *          the password
     * @return true, if the operation success
     * @throws Exception
     */
    public boolean checkPassword( int index, char[] passStrAry ) throws Exception {
        return this.checkPassword( index, passStrAry, 0 );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStrAry
     *          the password
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if the operation success
     * @throws Exception
     */
    public boolean checkPassword( int index, char[] passStrAry, int vCipher ) throws Exception {
        boolean checkSuccess = false;
        try {
            ArrayList<CertInfo> certInfos = getCertInfosByIndex( index );
            int psize = certInfos.size();
            IniSafeLog.debug( psize + " CertInfos are matched by Index " + index );
            for ( int i = 0; i < psize; i++ ) {
                CertInfo cinfo = certInfos.get( i );
                if ( !CertUtil.checkPassword( ContextManager.getContext(), cinfo.priPath, passStrAry, vCipher ) ) {
                    return checkSuccess;
                }
            }
            checkSuccess = true;
        } catch ( INIXSAFEException e ) {
            IniSafeLog.error( e.toString() );
            throw e;
        } catch ( Exception e ) {
        }
        return checkSuccess;
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStrAry
     *          the password
     * @param is_demarcate
     *          true, if use padcipher
     * @return true, if the operation success
     * @throws Exception
     */
    public boolean checkPassword( int index, char[] passStrAry, boolean is_demarcate ) throws Exception {
        return this.checkPassword( index, KeyPadCipher.decryptIfEnabled( passStrAry, is_demarcate ) );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStr
     *          the {@code String} you want to assign.
     * @return {@code boolean}
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean checkSignCertPassword( int index, String passStr ) throws Exception {
        return checkPassword( index, passStr.toCharArray() );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStr
     *          the {@code String} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return {@code boolean}
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean checkSignCertPassword( int index, String passStr, int vCipher ) throws INIXSAFEException {
        return checkSignCertPassword( index, passStr.toCharArray(), vCipher );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStr
     *          the {@code String} you want to assign.
     * @param is_demarcate
     *          true, if use padcipher
     * @return {@code boolean}
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean checkSignCertPassword( int index, String passStr, boolean is_demarcate ) throws Exception {
        return checkSignCertPassword( index, passStr.toCharArray(), is_demarcate );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStr
     *          the password
     * @return {@code boolean}
     * @throws Exception
     */
    public boolean checkSignCertPassword( int index, char[] passStr ) throws Exception {
        return checkPassword( index, passStr );
    }

    /**
     * 서명용 개인키의 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStrArray
     *          the password
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return {@code boolean}
     * @throws INIXSAFEException
     */
    public boolean checkSignCertPassword( int index, char[] passStrArray, int vCipher ) throws INIXSAFEException {
        byte[] privKey = null;
        try {
            CertInfo certInfo = getCertInfo( index );
            if ( certInfo == null ) {
                throw new INIXSAFEException( "인덱스(" + index + ")에 해당하는 인증서 정보가 없습니다.", "6303" );
            }
            byte[] priKeyBytes = CertUtil.filePathToByteArray( certInfo.priPath );
            privKey = CertUtil.getDecryptedPrivateKey( ContextManager.getContext(), certInfo.priPath, priKeyBytes, null );
        } catch ( Exception e ) {
            return false;
        }
        return checkSignCertPassword( privKey, passStrArray, vCipher );
    }

    /**
     * 전자서명 비밀번호를 입력했을때 그 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param passStrArray
     *          the password
     * @param is_demarcate
     *          true, if use padcipher
     * @return {@code boolean}
     * @throws Exception
     */
    public boolean checkSignCertPassword( int index, char[] passStrArray, boolean is_demarcate ) throws Exception {
        return checkSignCertPassword( index, KeyPadCipher.decryptIfEnabled( passStrArray, is_demarcate ) );
    }

    /**
     * 개인키 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param key_and_pwd
     *          개인키 데이터
     * @param passStr
     *          검증할 password
     * @return {@code boolean}
     * @deprecated
     */
    @Deprecated
    public boolean checkSignCertPassword( byte[] key_and_pwd, String passStr ) {
        return CertUtil.checkPassword( key_and_pwd, passStr.toCharArray() );
    }

    /**
     * 개인키 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param key_and_pwd
     *          개인키 데이터
     * @param passStr
     *          the {@code String} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return {@code boolean}
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean checkSignCertPassword( byte[] key_and_pwd, String passStr, int vCipher ) throws INIXSAFEException {
        return checkSignCertPassword( key_and_pwd, passStr.toCharArray(), vCipher );
    }

    /**
     * 개인키 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param key_and_pwd
     *          개인키 데이터
     * @param passStr
     *          the {@code String} you want to assign.
     * @param is_demarcate
     *          true, if use padcipher
     * @return {@code boolean}
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public boolean checkSignCertPassword( byte[] key_and_pwd, String passStr, boolean is_demarcate ) throws Exception {
        return checkSignCertPassword( key_and_pwd, passStr.toCharArray(), is_demarcate );
    }

    /**
     * 개인키 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param key_and_pwd
     *          개인키 데이터
     * @param passStrArray
     *          검증할 password
     * @return {@code boolean}
     */
    public boolean checkSignCertPassword( byte[] key_and_pwd, char[] passStrArray ) {
        return CertUtil.checkPassword( key_and_pwd, passStrArray );
    }

    /**
     * 개인키 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param key_and_pwd
     *          개인키 데이터
     * @param passStr
     *          the password
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return {@code boolean}
     * @throws INIXSAFEException
     */
    public boolean checkSignCertPassword( byte[] key_and_pwd, char[] passStr, int vCipher ) throws INIXSAFEException {
        char[] tmpPwd = KeyPadCipher.decryptByMode( passStr, vCipher );

        boolean isSuccess = false;
        try {
            isSuccess = checkSignCertPassword( key_and_pwd, tmpPwd );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( tmpPwd != null ) {
                Arrays.fill( tmpPwd, '\0' );
            }
        }
        return isSuccess;
    }

    /**
     * 개인키 비밀번호가 정확한지 검증하는 메소드 <br>
     * 
     * @param key_and_pwd
     *          개인키 데이터
     * @param passStr
     *          the password
     * @param is_demarcate
     *          true, if use padcipher
     * @return {@code boolean}
     * @throws Exception
     */
    public boolean checkSignCertPassword( byte[] key_and_pwd, char[] passStr, boolean is_demarcate ) throws Exception {
        return checkSignCertPassword( key_and_pwd, KeyPadCipher.decryptIfEnabled( passStr, is_demarcate ) );
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @param myVID
     *          the vid to be compared.
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     */
    public boolean checkVID( int index, char[] password, char[] myVID ) throws INIXSAFEException {
        return checkVID( index, password, myVID, 0 );
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @param myVID
     *          the vid to be compared.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     */
    public boolean checkVID( int index, char[] password, char[] myVID, int vCipher ) throws INIXSAFEException {
        char[] passwordStringArray = KeyPadCipher.decryptByMode( password, vCipher );
        CertInfo ci = getCertInfo( index );
        if ( ci == null ) {
            throw new INIXSAFEException( "인덱스(" + index + ")에 해당하는 인증서 정보가 없습니다.", "6303" );
        }

        boolean isValid = false;
        try {
            isValid = CertUtil.checkVID( ci.certPath, ci.priPath, myVID, passwordStringArray );
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( passwordStringArray != null ) {
                Arrays.fill( passwordStringArray, '\0' );
            }
        }
        return isValid;
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @param VID
     *          the vid to be compared.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @param is_demarcate
     *          true, if the VID is encrypted
     * @return true, if the password of the certificate matches
     * @throws INIXSAFEException
     */
    public boolean checkVID( int index, char[] password, char[] VID, int vCipher, boolean is_demarcate )
            throws INIXSAFEException {
        IniSafeLog.debug( "CheckVIDEx : orgSSN = " + ( VID != null ? "****" : "null" ) );
        return checkVID( index, password, is_demarcate ? KeyPadCipher.decryptByMode( VID, vCipher ) : VID, vCipher );
    }

    /**
     * 선택한 인증서의 비밀번호와 VID 정보가 정확한지 확인한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @param VID
     *          the vid to be compared.
     * @param is_demarcate
     *          true, if use padcipher
     * @return true, if the password of the certificate matches
     * @throws Exception
     */
    public boolean checkVID( int index, char[] password, char[] VID, boolean is_demarcate ) throws Exception {
        return checkVID( index, KeyPadCipher.decryptIfEnabled( password, is_demarcate ), VID );
    }

    /**
     * 사용자 인증서 삭제하는 메소드 <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return {@code boolean}
     * @throws INIXSAFEException
     */
    public boolean deleteUserCert( int index ) throws INIXSAFEException {
        CertInfo ci = getCertInfo( index );
        if ( ci == null ) return false;
        return CertUtil.deleteUserCert( ci.path );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v10( int index, String pwd, String oldPwd ) throws Exception {
        String cert = getUserCertificatePath( index );
        String key = getUserPrivateKeyPath( index );
        return exportCertificate_v10( cert, key, pwd, oldPwd );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v10( int index, String pwd, String oldPwd, String pwdRandomNumber, String newPwd )
            throws Exception {
        String cert = getUserCertificatePath( index );
        String key = getUserPrivateKeyPath( index );
        return this.exportCertificate_v10( cert, key, pwd, oldPwd, pwdRandomNumber, newPwd );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v10( int index, String pwd, String oldPwd, String pwdRandomNumber, String newPwd,
            boolean is_demarcate ) throws Exception {
        String[] decryptedString = KeyPadCipher.decryptPair( pwdRandomNumber, newPwd, is_demarcate );
        return this.exportCertificate_v10( index, pwd, oldPwd, decryptedString[0], decryptedString[1] );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param certPath
     *          the {@code String} path to the certificate file you want to export
     * @param keyPath
     *          the {@code String} path to the private key file you want to export
     * @param pwd
     *          the old password of the certificate.
     * @param newPwd
     *          the new password of the certificate.
     * @return path to exported certificate
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v10( String certPath, String keyPath, String pwd, String newPwd ) throws Exception {
        return CertUtil.exportCertificate_v10( certPath, keyPath, pwd, newPwd );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param certPath
     *          the {@code String} path to the certificate file you want to export
     * @param keyPath
     *          the {@code String} path to the private key file you want to export
     * @return path to exported certificate
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v10( String certPath, String keyPath, String pwd, String newPwd,
            String pwdRandomNumber, String newPwd2 ) throws Exception {
        return CertUtil.exportCertificate_v10( certPath, keyPath, pwd, newPwd, pwdRandomNumber, newPwd2 );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param certPath
     *          the {@code String} path to the certificate file you want to export
     * @param keyPath
     *          the {@code String} path to the private key file you want to export
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v10( String certPath, String keyPath, String pwd, String newPwd,
            String pwdRandomNumber, String newPwd2, boolean is_demarcate ) throws Exception {
        String orgString[] = KeyPadCipher.decryptPair( pwdRandomNumber, newPwd2, is_demarcate );
        return this.exportCertificate_v10( certPath, keyPath, pwd, newPwd, orgString[0], orgString[1] );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( int index, String pwd ) throws INIXSAFEException {
        String cert = getUserCertificatePath( index );
        String key = getUserPrivateKeyPath( index );

        return this.exportCertificate_v11( cert, key, pwd );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( int index, String pwd, String newPwd, String pwdRandomNumber )
            throws INIXSAFEException {
        String cert = getUserCertificatePath( index );
        String key = getUserPrivateKeyPath( index );

        return this.exportCertificate_v11( cert, key, pwd, newPwd, pwdRandomNumber );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( int index, String pwd, String newPwd, String pwdRandomNumber, int vCipher )
            throws INIXSAFEException {
        String cert = getUserCertificatePath( index );
        String key = getUserPrivateKeyPath( index );

        return this.exportCertificate_v11( cert, key, pwd, newPwd, pwdRandomNumber, vCipher );
    }

    /**
     * 선택한 인증서를 내보낸다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( int index, String pwd, String newPwd, String pwdRandomNumber,
            boolean is_demarcate ) throws INIXSAFEException {
        String orgString[] = KeyPadCipher.decryptPair( newPwd, pwdRandomNumber, is_demarcate );
        return this.exportCertificate_v11( index, pwd, orgString[0], orgString[1] );
    }

    /**
     * 지정한 경로의 인증서를 내보낸다. <br>
     * 
     * @param certPath
     *          the {@code String} path to the certificate file you want to export.
     * @param keyPath
     *          the {@code String} path to the private key file you want to export.
     * @param pwd
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( String certPath, String keyPath, String pwd ) throws INIXSAFEException {
        try {
            return CertUtil.exportCertificate_v11( certPath, keyPath, pwd );
        } catch ( Exception e1 ) {
            throw new INIXSAFEException( "개인키 비밀번호가 맞지 않습니다.", "4000" );
        }
    }

    /**
     * 지정한 경로의 인증서를 내보낸다. <br>
     * 
     * @param certPath
     *          the {@code String} path to the certificate file you want to export.
     * @param keyPath
     *          the {@code String} path to the private key file you want to export.
     * @param pwd
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( String certPath, String keyPath, String pwd, String newPwd,
            String pwdRandomNumber ) throws INIXSAFEException {
        try {
            return CertUtil.exportCertificate_v11( certPath, keyPath, pwd, newPwd, pwdRandomNumber );
        } catch ( Exception e1 ) {
            throw new INIXSAFEException( "개인키 비밀번호가 맞지 않습니다.", "4000" );
        }
    }

    /**
     * 지정한 경로의 인증서를 내보낸다. <br>
     * 
     * @param certPath
     *          the {@code String} path to the certificate file you want to export.
     * @param keyPath
     *          the {@code String} path to the private key file you want to export.
     * @param pwd
     *          the password of the certificate.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( String certPath, String keyPath, String pwd, String newPwd,
            String pwdRandomNumber, int vCipher ) throws INIXSAFEException {
        char[] decryptedString = KeyPadCipher.decryptByMode( newPwd.toCharArray(), vCipher );
        char[] decryptedString2 = KeyPadCipher.decryptByMode( pwdRandomNumber.toCharArray(), vCipher );
        try {
            return CertUtil.exportCertificate_v11( certPath, keyPath, pwd, decryptedString, decryptedString2 );
        } catch ( Exception e ) {
            throw new INIXSAFEException( e );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( decryptedString != null ) {
                Arrays.fill( decryptedString, '\0' );
            }
            if ( decryptedString2 != null ) {
                Arrays.fill( decryptedString2, '\0' );
            }
        }
    }

    /**
     * 지정한 경로의 인증서를 내보낸다. <br>
     * 
     * @param certPath
     *          the {@code String} path to the certificate file you want to export.
     * @param keyPath
     *          the {@code String} path to the private key file you want to export.
     * @param pwd
     *          the password of the certificate.
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v11( String certPath, String keyPath, String pwd, String newPwd,
            String pwdRandomNumber, boolean is_demarcate ) throws INIXSAFEException {
        String orgString[] = KeyPadCipher.decryptPair( newPwd, pwdRandomNumber, is_demarcate );
        return this.exportCertificate_v11( certPath, keyPath, pwd, orgString[0], orgString[1] );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param pwd
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( int index, String pwd ) throws INIXSAFEException {
        return exportCertificate_v12( index, pwd.toCharArray() );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param tmp_pwd
     *          the password of the certificate.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( int index, String tmp_pwd, int vCipher ) throws INIXSAFEException {
        return exportCertificate_v12( index, tmp_pwd.toCharArray(), vCipher );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param tmp_pwd1
     *          the password of the certificate.
     * @param tmp_pwd2
     *          the password of the backup certificate
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( int index, String tmp_pwd1, String tmp_pwd2, int vCipher )
            throws INIXSAFEException {
        return exportCertificate_v12( index, tmp_pwd1.toCharArray(), tmp_pwd2.toCharArray(), vCipher );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param tmp_pwd
     *          the password of the certificate.
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( int index, String tmp_pwd, boolean is_demarcate ) throws INIXSAFEException {
        return exportCertificate_v12( index, tmp_pwd.toCharArray(), is_demarcate );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( int index, char[] password ) throws INIXSAFEException {

        ArrayList<String> certPathList = new ArrayList<String>();
        ArrayList<String> keyPathList = new ArrayList<String>();

        certPathList.add( getUserCertificatePath( index ) );
        keyPathList.add( getUserPrivateKeyPath( index ) );

        String usreKMCertPath = getUserKMCertificatePath( index );
        if ( usreKMCertPath != null ) {
            certPathList.add( usreKMCertPath );
            keyPathList.add( getUserKMPrivateKeyPath( index ) );
        }

        String usreGPKIEncCertPath = getUserGPKIEncCertificatePath( index );
        if ( usreGPKIEncCertPath != null ) {
            certPathList.add( usreGPKIEncCertPath );
            keyPathList.add( getUserGPKIEncPrivateKeyPath( index ) );
        }

        String[] certPath = new String[certPathList.size()];
        String[] keyPath = new String[certPathList.size()];

        certPathList.toArray( certPath );
        keyPathList.toArray( keyPath );

        return exportCertificate_v12( certPath, keyPath, password );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( int index, char[] password, int vCipher ) throws INIXSAFEException {
        return exportCertificate_v12( index, password, password, vCipher );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @param is_demarcate
     *          the value of pad cipher: true/false
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( int index, char[] password, boolean is_demarcate ) throws INIXSAFEException {
        return exportCertificate_v12( index, KeyPadCipher.decryptIfEnabled( password, is_demarcate ) );
    }

    /**
     * 인증서백업 파일을 생성한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @param password
     *          the password of the certificate.
     * @param newPassword
     *          백업 파일 개인키 비밀번호
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( int index, char[] password, char[] newPassword, int vCipher )
            throws INIXSAFEException {

        ArrayList<String> certPathList = new ArrayList<String>();
        ArrayList<String> keyPathList = new ArrayList<String>();

        certPathList.add( getUserCertificatePath( index ) );
        keyPathList.add( getUserPrivateKeyPath( index ) );

        String usreKMCertPath = getUserKMCertificatePath( index );
        if ( usreKMCertPath != null ) {
            certPathList.add( usreKMCertPath );
            keyPathList.add( getUserKMPrivateKeyPath( index ) );
        }

        String usreGPKIEncCertPath = getUserGPKIEncCertificatePath( index );
        if ( usreGPKIEncCertPath != null ) {
            certPathList.add( usreGPKIEncCertPath );
            keyPathList.add( getUserGPKIEncPrivateKeyPath( index ) );
        }

        String[] certPath = new String[certPathList.size()];
        String[] keyPath = new String[certPathList.size()];

        certPathList.toArray( certPath );
        keyPathList.toArray( keyPath );

        return exportCertificate_v12( certPath, keyPath, password, newPassword, vCipher );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param password
     *          개인키 비밀번호(백업 파일 개인키 + 원본 인증서 개인키 비밀번호 모두 동일하게 적용)
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( String certPaths[], String keyPaths[], String password )
            throws INIXSAFEException {
        return this.exportCertificate_v12( certPaths, keyPaths, password.toCharArray() );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param password
     *          개인키 비밀번호(백업 파일 개인키 + 원본 인증서 개인키 비밀번호 모두 동일하게 적용)
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( String certPaths[], String keyPaths[], String password, int vCipher )
            throws INIXSAFEException {
        return this.exportCertificate_v12( certPaths, keyPaths, password.toCharArray(), vCipher );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param oldPassword
     *          원본 인증서 개인키 비밀번호
     * @param newPassword
     *          백업 파일 개인키 비밀번호
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( String certPaths[], String keyPaths[], String oldPassword, String newPassword )
            throws INIXSAFEException {
        return exportCertificateBundle( certPaths, keyPaths, oldPassword.toCharArray(), newPassword.toCharArray() );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param oldPassword
     *          원본 인증서 개인키 비밀번호
     * @param newPassword
     *          백업 파일 개인키 비밀번호
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( String certPaths[], String keyPaths[], String oldPassword, String newPassword,
            int vCipher ) throws INIXSAFEException {
        return exportCertificate_v12( certPaths, keyPaths, oldPassword.toCharArray(), newPassword.toCharArray(),
                vCipher );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param oldPassword
     *          원본 인증서 개인키 비밀번호
     * @param newPassword
     *          백업 파일 개인키 비밀번호
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( String certPaths[], String keyPaths[], String oldPassword, String newPassword,
            boolean is_demarcate ) throws INIXSAFEException {
        return exportCertificate_v12( certPaths, keyPaths, oldPassword.toCharArray(), newPassword.toCharArray(),
                is_demarcate );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param password
     *          개인키 비밀번호(백업 파일 개인키 + 원본 인증서 개인키 비밀번호 모두 동일하게 적용)
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String exportCertificate_v12( String certPaths[], String keyPaths[], String password, boolean is_demarcate )
            throws INIXSAFEException {
        return this.exportCertificate_v12( certPaths, keyPaths, password.toCharArray(), is_demarcate );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param password
     *          개인키 비밀번호(백업 파일 개인키 + 원본 인증서 개인키 비밀번호 모두 동일하게 적용)
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( String certPaths[], String keyPaths[], char[] password )
            throws INIXSAFEException {
        return exportCertificateBundle( certPaths, keyPaths, password, password );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param password
     *          개인키 비밀번호(백업 파일 개인키 + 원본 인증서 개인키 비밀번호 모두 동일하게 적용)
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( String certPaths[], String keyPaths[], char[] password, int vCipher )
            throws INIXSAFEException {
        return exportCertificate_v12( certPaths, keyPaths, password, password, vCipher );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param password
     *          개인키 비밀번호(백업 파일 개인키 + 원본 인증서 개인키 비밀번호 모두 동일하게 적용)
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( String certPaths[], String keyPaths[], char[] password, boolean is_demarcate )
            throws INIXSAFEException {
        return exportCertificate_v12( certPaths, keyPaths, KeyPadCipher.decryptIfEnabled( password, is_demarcate ) );
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param oldPassword
     *          원본 인증서 개인키 비밀번호
     * @param newPassword
     *          백업 파일 개인키 비밀번호
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( String certPaths[], String keyPaths[], char[] oldPassword, char[] newPassword,
            int vCipher ) throws INIXSAFEException {
        char[] tmpOldPwd = KeyPadCipher.decryptByMode( oldPassword, vCipher );
        char[] tmpNewPwd = KeyPadCipher.decryptByMode( newPassword, vCipher );

        try {
            return exportCertificateBundle( certPaths, keyPaths, tmpOldPwd, tmpNewPwd );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( tmpOldPwd != null ) {
                Arrays.fill( tmpOldPwd, '\0' );
            }
            if ( tmpNewPwd != null ) {
                Arrays.fill( tmpNewPwd, '\0' );
            }
        }
    }

    /**
     * 복수개의 인증서/개인키로 인증서백업 파일을 생성한다. <br>
     * 
     * @param certPaths
     *          복수개의 인증서 경로를 넣는다.
     * @param keyPaths
     *          복수개의 개인키 경로를 넣는다.
     * @param oldPassword
     *          원본 인증서 개인키 비밀번호
     * @param newPassword
     *          백업 파일 개인키 비밀번호
     * @param is_demarcate
     *          true, if use padcipher
     * @return path to exported certificate
     * @throws INIXSAFEException
     */
    public String exportCertificate_v12( String certPaths[], String keyPaths[], char[] oldPassword, char[] newPassword,
            boolean is_demarcate ) throws INIXSAFEException {
        char[][] tmpPwd = KeyPadCipher.decryptCharPair( oldPassword, newPassword, is_demarcate );
        return this.exportCertificateBundle( certPaths, keyPaths, tmpPwd[0], tmpPwd[1] );
    }

    /**
     * implementation of CA Filter
     * 
     * @param filter_CA_str
     * @return treated array
     */
    public String[] getCACertFilter( String filter_CA_str ) {
        String[] filterCa = getCACertFilter( filter_CA_str, null, false, 0 );
        if ( filterCa == null || filterCa.length <= 0 ) {
            IniSafeLog.error( "There is NO certificate matched by filter, CA=[" + filter_CA_str + "]." );
        }
        return filterCa;
    }

    /**
     * implementation of CA Filter
     * 
     * @param filter_CA_str
     * @param options
     *          1 이면 유효한 인증서만
     * @return treated array
     */
    public String[] getCACertFilter( String filter_CA_str, int options ) {
        String[] filterCa = getCACertFilter( filter_CA_str, null, false, options );
        if ( filterCa == null || filterCa.length <= 0 ) {
            IniSafeLog.error( "There is NO certificate matched by filter, CA=[" + filter_CA_str + "]." );
        }
        return filterCa;
    }

    /**
     * implementation of CA Filter
     * 
     * @param filter_CA_str
     * @param filter_OID_str
     * @return treated array
     */
    public String[] getCACertFilter( String filter_CA_str, String filter_OID_str ) {
        return getCACertFilter( filter_CA_str, filter_OID_str, false, 0 );
    }

    /**
     * implementation of CA Filter
     * 
     * @param filter_CA_str
     * @param filter_OID_str
     * @return treated array
     */
    public String[] getCACertFilter( String filter_CA_str, String filter_OID_str, int options ) {
        return getCACertFilter( filter_CA_str, filter_OID_str, false, options );
    }

    /**
     * implementation of CA Filter
     * 
     * @param filter_CA_str
     * @return treated array
     */
    public String[] getCACertFilter( String filter_CA_str, String filter_OID_str, boolean isFull ) {
        return getCACertFilter( filter_CA_str, filter_OID_str, isFull, 0 );
    }

    /**
     * implementation of CA Filter
     * 
     * @param filter_CA_str
     * @param filter_OID_str
     * @return treated array
     */
    public String[] getCACertFilter( String filter_CA_str, String filter_OID_str, boolean isFull, int vaild_cert ) {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".getCACertFilter()]" );
        if ( filter_CA_str == null && filter_OID_str == null ) return null;

        AliasCA alias_CA = new AliasCA();
        AliasOID alias_OID = new AliasOID();
        ArrayList<String> list = new ArrayList<String>();
        if ( userCerts == null || userCerts.size() == 0 ) {
            // reload user cert;
            ArrayList<String> certPaths = getUserCertPaths();
            loadCertsFromPaths( certPaths );
        }
        int cnt = userCerts.size();
        for ( int i = 0; i < cnt; i++ ) {
            CertInfo ci = userCerts.get( i );
            X509Certificate x509 = null;
            try {
                x509 = x509CertificateInfo.loadCertificateFromFile( ci.certPath );
            } catch ( Exception e ) {
                IniSafeLog.error( "Error occurred during loading certificate.", e );
                return null;
            }

            // 만료된 인증서 필터링
            if ( vaild_cert == 1 ) {
                boolean isVaild = CertValidateCheck( x509 );
                if ( isVaild == false ) continue;
            }

            if ( isFull ) {
                if ( alias_CA.isMatchedFullCertByFilter( x509, filter_CA_str )
                        && alias_OID.isMatchedCertByFilter( x509, filter_OID_str ) ) {
                    IniSafeLog.debug( "- Add : " + ci.toString() );
                    list.add( ci.toString() );
                }
            } else {
                if ( alias_CA.isMatchedCertByFilter( x509, filter_CA_str )
                        && alias_OID.isMatchedCertByFilter( x509, filter_OID_str ) ) {
                    IniSafeLog.debug( "- Add : " + ci.toString() );
                    list.add( ci.toString() );
                }
            }
        }
        if ( list.size() <= 0 ) {
            return null;
        }
        String[] result = list.toArray( new String[list.size()] );
        IniSafeLog.debug( "--> [getCACertFilter method]" );
        return result;
    }

    /**
     * 검색된 상위 CA 인증서 목록을 '|'로 구분하여 String으로 반환한다.
     * 
     * @return 검색된 상위 인증서 목록
     */
    public String getCACertList() {
        IniSafeLog.debug( "<-- [getCACertList()]" );
        StringBuilder sbCertList = new StringBuilder();

        int certSize = caCerts.size();
        IniSafeLog.debug( "- Size of CACertStorage : " + certSize );

        for ( int p = 0; p < certSize; p++ ) {
            CertInfo ci = caCerts.get( p );
            sbCertList.append( ci.toString() );
            sbCertList.append( "|" );
        }
        IniSafeLog.debug( "--> [getCACertList method]" );
        return sbCertList.toString();
    }

    /**
     * Gets the caCertList attribute of the CertificateManager object
     * 
     * @return The caCertList value
     */
    public ArrayList<CertInfo> getCaCertList() {
        return caCerts;
    }

    /**
     * 지정한 index를 갖는 인증서 정보를 구한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return {@code CertInfo}
     */
    public CertInfo getCertInfo( int index ) {
        CertInfo userCertInfo = null;
        int cnt = userCerts.size();
        for ( int i = 0; i < cnt; i++ ) {
            CertInfo ci = userCerts.get( i );
            if ( ci.index == index ) {
                userCertInfo = ci;
            }
        }
        return userCertInfo;
    }

    /**
     * Gets the certList attribute of the CertificateManager object
     * 
     * @return The certList value
     */
    public ArrayList<CertInfo> getCertList() {
        return userCerts;
    }

    /**
     * 만료되지 않은 인증서만 필터링한다.
     * 
     * @param certList_str
     *          필터링 대상 사용자 인증서 리스트.
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListExpiredFilter( ArrayList<CertInfo> certList_str ) {

        ArrayList<CertInfo> certExpiredFilterList = new ArrayList<CertInfo>();

        for ( CertInfo ci : certList_str ) {
            if ( ci.expired == false ) {
                certExpiredFilterList.add( ci );
            }
        }
        return certExpiredFilterList;
    }

    /**
     * 이름=값 필터 목록을 순회하면서 필터링하여 반환 <br>
     * 지원되는 필터 이름 : issuer_cn, issuer_dn, expired, subject_dn, oid, oid_alias, serial_number
     * 
     * @param certList_str
     *          필터링 대상 사용자 인증서 리스트
     * @param filter_str
     *          필터 목록 문자열
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListFilter( ArrayList<CertInfo> certList_str, String filter_str ) {
        ArrayList<CertInfo> certListFilter = certList_str;

        // 필터목록 split
        String[][] filters = Converter.toKeyValueList( filter_str );

        if ( filters == null ) {
            return null;
        }
        for ( String[] list : filters ) {
            String key = list[0];
            String value = list[1];

            // 대소문자 구분없이 필터명 구분
            key = key.toUpperCase();
            switch ( key ) {
                // issuer dn
            case "ISSUER_DN":
                certListFilter = getCertListIssuerDnFilter( certListFilter, value );
                break;
                // subject dn
            case "SUBJECT_DN":
                certListFilter = getCertListSubjectDnFilter( certListFilter, value );
                break;
                // issuer cn
            case "ISSUER_CN":
                certListFilter = getCertListIssuerCnFilter( certListFilter, value );
                break;
                // serial
            case "SERIAL_NUMBER":
                certListFilter = getCertListSerialNumberFilter( certListFilter, value );
                break;
            // Extension Field : OID
            case "OID":
                certListFilter = getCertListOidFilter( certListFilter, value );
                break;

            // Extension Field : OID Alias
            case "OID_ALIAS":
                certListFilter = getCertListOidAliasFilter( certListFilter, value );
                break;

            case "EXPIRED":
                certListFilter = getCertListExpiredFilter( certListFilter );
                break;
            default:
                break;
            }
        }
        return certListFilter;
    }

    /**
     * 리스트에 있는 인증서의 발급자 CN 값이 일치하는 것만 필터링해서 반환
     * 
     * @param certList_str
     *          대상 필터링 사용자 인증서 리스트.
     * @param issuerDn_str
     *          필터 대상으로 입력한 ISSUER CN 값
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListIssuerCnFilter( ArrayList<CertInfo> certList_str, String issuerDn_str ) {
        ArrayList<CertInfo> certList_str_temp = new ArrayList<CertInfo>();
        CertInfo cerInfo;

        for ( int i = 0; i < certList_str.size(); i++ ) {

            cerInfo = certList_str.get( i );
            if ( CertUtil.isInFilterList( CertUtil.getIssuerCn( cerInfo.issuerDn ), issuerDn_str ) ) {
                certList_str_temp.add( cerInfo );
            }
        }
        return certList_str_temp;

    }

    /**
     * 리스트에 있는 인증서의 발급자 DN 값이 일치하는 것만 필터링해서 반환
     * 
     * @param certList_str
     *          대상 필터링 사용자 인증서 리스트.
     * @param issuerDn_str
     *          필터 대상으로 입력한 ISSUER DN 값
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListIssuerDnFilter( ArrayList<CertInfo> certList_str, String issuerDn_str ) {
        ArrayList<CertInfo> certList_str_temp = new ArrayList<CertInfo>();
        CertInfo cerInfo;

        // issuer dn 필터 적용
        for ( int i = 0; i < certList_str.size(); i++ ) {

            cerInfo = certList_str.get( i );
            if ( CertUtil.isInFilterList( cerInfo.issuerDn, issuerDn_str ) ) {
                certList_str_temp.add( cerInfo );
            }
        }
        return certList_str_temp;

    }

    /**
     * 리스트에 있는 인증서의 OID alias 값이 일치하는 것만 필터링해서 반환
     * 
     * @param certList_str
     *          대상 필터링 사용자 인증서 리스트.
     * @param oidAlias_str
     *          필터 대상으로 입력한 OID Alias 값
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListOidAliasFilter( ArrayList<CertInfo> certList_str, String oidAlias_str ) {
        ArrayList<CertInfo> certList_str_temp = new ArrayList<CertInfo>();
        String oid_str = "";
        CertInfo cerInfo;
        for ( int i = 0; i < certList_str.size(); i++ ) {

            cerInfo = certList_str.get( i );
            oid_str = new AliasOID().getAlias( cerInfo.oid );
            if ( CertUtil.isInFilterList( oid_str, oidAlias_str ) ) {
                certList_str_temp.add( cerInfo );
            }
        }

        return certList_str_temp;
    }

    /**
     * 리스트에 있는 인증서의 OID값이 일치하는 것만 필터링해서 반환
     * 
     * @param certList_str
     *          대상 필터링 사용자 인증서 리스트.
     * @param oid_str
     *          필터 대상으로 입력한 OID 값
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListOidFilter( ArrayList<CertInfo> certList_str, String oid_str ) {
        ArrayList<CertInfo> certList_str_temp = new ArrayList<CertInfo>();
        CertInfo cerInfo;
        for ( int i = 0; i < certList_str.size(); i++ ) {

            cerInfo = certList_str.get( i );
            if ( CertUtil.isInFilterList( cerInfo.oid, oid_str ) ) {
                certList_str_temp.add( cerInfo );
            }
        }
        return certList_str_temp;

    }

    /**
     * 리스트에 있는 인증서의 시리얼 값이 일치하는 것만 필터링해서 반환
     * 
     * @param certList_str
     *          대상 필터링 사용자 인증서 리스트.
     * @param serialNumber_str
     *          필터 대상으로 입력한 SERIAL 값
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListSerialNumberFilter( ArrayList<CertInfo> certList_str, String serialNumber_str ) {
        ArrayList<CertInfo> certList_str_temp = new ArrayList<CertInfo>();
        CertInfo cerInfo;
        for ( int i = 0; i < certList_str.size(); i++ ) {

            cerInfo = certList_str.get( i );
            if ( CertUtil.isInFilterList( cerInfo.serialNumber, serialNumber_str ) ) {
                certList_str_temp.add( cerInfo );
            }
        }
        return certList_str_temp;

    }

    /**
     * 리스트에 있는 인증서의 소유자 DN 값이 일치하는 것만 필터링해서 반환
     * 
     * @param certList_str
     *          대상 필터링 사용자 인증서 리스트.
     * @param subjectDn_str
     *          필터 대상으로 입력한 SUBJECT DN 값
     * @return 필터링된 결과 반환
     */
    public ArrayList<CertInfo> getCertListSubjectDnFilter( ArrayList<CertInfo> certList_str, String subjectDn_str ) {
        ArrayList<CertInfo> certList_str_temp = new ArrayList<CertInfo>();
        CertInfo cerInfo;
        for ( int i = 0; i < certList_str.size(); i++ ) {

            cerInfo = certList_str.get( i );
            if ( CertUtil.isInFilterList( cerInfo.subjectDn, subjectDn_str ) ) {
                certList_str_temp.add( cerInfo );
            }
        }
        return certList_str_temp;

    }

    /**
     * 인증서 용도, 타입을 반환한다. certPolicies 설정값에서 인증서 OID에 해당하는 이름을 찾는다.
     * 
     * @param cert
     *          the {@code X509Certificate} you want to assign
     * @return 인증서 타입
     */
    public String getCertType( X509Certificate cert ) {
        String oid = x509CertificateInfo.getCertOID( cert );
        if ( oid != null && oid.length() > 0 ) {
            for ( String s : certPolicies ) {
                int st = s.indexOf( "[" );
                String oid_str = s.substring( 0, st );
                String cp_str = s.substring( st + 1, s.length() - 1 );
                try {
                    cp_str = new String( cp_str.getBytes( "8859_1" ), "UTF-8" );
                } catch ( UnsupportedEncodingException e ) {
                    IniSafeLog.error( e.toString(), e );
                }
                if ( oid_str.equals( oid ) ) {
                    return cp_str;
                }
            }
            return ( getLocale() ? "Common Certificate" : "일반 인증서" );
        }
        return ( getLocale() ? "Private Certificate" : "사설 인증서" );
    }

    /**
     * 선택된 사용자 Index의 인증서를 byte 배열로 반환한다.
     * 
     * @param is_pem
     *          인증서를 PEM 인코딩된 상태로 변환해서 반환할 것인지 여부.(true, false)
     * @return 선택된 인증서의 byte 배열
     * @throws INIXSAFEException
     */
    public byte[] getCertificate( int index, boolean is_pem ) throws INIXSAFEException {
        IniSafeLog.debug( "<-- [getCertificate()]" );
        IniSafeLog.debug( "- idx : " + index );
        byte[] certDataResult = null;

        try {
            byte[][] result = getCertificateData( index );
            if ( result[0] != null ) {
                if ( is_pem ) {
                    certDataResult = Converter.derCertToPemCert( result[0] );
                } else {
                    certDataResult = result[0];
                }
            }
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
            throw new INIXSAFEException( "Failed to get certificate.", "2002" );
        }
        IniSafeLog.debug( "--> [getCertificate method]" );
        return certDataResult;
    }

    /**
     * 선택된 사용자 Index의 인증서와 개인키를 byte 배열로 반환한다.
     * 
     * @param index
     *          인증서 index
     * @return 선택된 인증서/개인키의 byte 배열
     * @throws INIXSAFEException
     */
    public byte[][] getCertificateData( int index ) throws INIXSAFEException {
        IniSafeLog.debug( "<-- [getCertificateData()]" );
        IniSafeLog.debug( "- idx : " + index );
        byte[][] result = null;
        try {
            String certPath = getUserCertificatePath( index );
            String keyPath = getUserPrivateKeyPath( index );
            if ( certPath != null && keyPath != null ) {
                result = new byte[2][];
                result[0] = CertUtil.getCertificate( certPath ).getEncoded();
                result[1] = CertUtil.filePathToByteArray( keyPath );
            }
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( FileNotFoundException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2003" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        }
        IniSafeLog.debug( "--> [getCertificateData method]" );
        return result;
    }

    /**
     * get certificate & decrypted private key of selected certificate as byte-array.
     * 
     * @param index
     *          {@code int} cert index
     * @param passStr
     *          {@code char[]} password
     * @return selected cert's byte-array of the certificate & private key data
     * @throws INIXSAFEException
     */
    public byte[][] getCertificateData( int index, char[] passStr ) throws INIXSAFEException {
        IniSafeLog.debug( "<-- [getCertificateData()]" );
        IniSafeLog.debug( "- idx : " + index );
        byte[][] result = null;
        try {
            String certPath = getUserCertificatePath( index );
            String keyPath = getUserPrivateKeyPath( index );
            if ( certPath != null && keyPath != null ) {
                result = new byte[2][];
                result[0] = CertUtil.getCertificate( certPath ).getEncoded();
                result[1] = CertUtil.filePathToByteArray( keyPath );
                result[1] = CertUtil.getDecryptedPrivateKey( ContextManager.getContext(), keyPath, result[1], null );
            }
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( FileNotFoundException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2003" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        }
        IniSafeLog.debug( "--> [getCertificateData method]" );
        return result;
    }

    /**
     * Get ClassName
     * 
     * @return The className value
     * @deprecated
     */
    @Deprecated
    public String getClassName() {
        return "CertificateManager";
    }

    /**
     * Gets the gPKIEncCertList attribute of the CertificateManager object
     * 
     * @return The gPKIEncCertList value
     */
    public ArrayList<CertInfo> getGPKIEncCertList() {
        return gpkiEncCerts;
    }

    /**
     * 선택한 인덱스에 해당하는 인증서의 KISA_VID 정보를 반환한다.
     * 
     * @param index
     *          VID를 조회할 인증서 index 값
     * @param base64Encode
     *          true 이면 BASE64 인코딩하여 반환, false 이면 원본 byte 배열 반환
     * @return vid for selected certificate
     * @throws INIXSAFEException
     */
    public byte[] getKISA_VID( int index, boolean base64Encode ) throws INIXSAFEException {
        try {
            String certPath = getUserCertificatePath( index );
            X509Certificate x509 = x509CertificateInfo.loadCertificateFromFile( certPath );

            byte[] decodedVID = new X509CertImpl( x509.getEncoded() ).getVid();

            return base64Encode ? Base64Util.encode( decodedVID ) : decodedVID;
        } catch ( Exception e ) {
            throw new INIXSAFEException( e.getMessage() );
        }
    }

    /**
     * Gets the kMCertList attribute of the CertificateManager object
     * 
     * @return The kMCertList value
     */
    public ArrayList<CertInfo> getKMCertList() {
        return kmCerts;
    }

    /**
     * 선택된 사용자 Index의 KM 인증서와 KM 개인키 byte 배열로 반환한다.
     *
     * @param index
     *          KM 인증서/키 추출 index 값
     * @return 선택된 KM 인증서/개인키의 byte 배열
     * @throws INIXSAFEException
     */
    public byte[][] getKmCertificateData( int index ) throws INIXSAFEException {
        IniSafeLog.debug( "<-- [getCertificateData()]" );
        IniSafeLog.debug( "- idx : " + index );
        byte[][] result = null;
        try {
            String certPath = getUserKMCertificatePath( index );
            String keyPath = getUserKMPrivateKeyPath( index );
            if ( certPath != null && keyPath != null ) {
                result = new byte[2][];
                result[0] = CertUtil.getCertificate( certPath ).getEncoded();
                result[1] = CertUtil.filePathToByteArray( keyPath );
            }
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( FileNotFoundException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2003" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        }
        IniSafeLog.debug( "--> [getCertificateData method]" );
        return result;
    }

    /**
     * get KM certificate & decrypted KM private key as byte-array.
     * 
     * @param index
     *          {@code int} KM cert index
     * @param passStr
     *          {@code char[]} password
     * @return selected cert's byte-array of the certificate & private key data
     * @throws INIXSAFEException
     */
    public byte[][] getKmCertificateData( int index, char[] passStr ) throws INIXSAFEException {
        IniSafeLog.debug( "<-- [getCertificateData()]" );
        IniSafeLog.debug( "- idx : " + index );
        byte[][] result = null;
        try {
            String certPath = getUserKMCertificatePath( index );
            String keyPath = getUserKMPrivateKeyPath( index );
            if ( certPath != null && keyPath != null ) {
                result = new byte[2][];
                result[0] = CertUtil.getCertificate( certPath ).getEncoded();
                result[1] = CertUtil.filePathToByteArray( keyPath );
                result[1] = CertUtil.getDecryptedPrivateKey( ContextManager.getContext(), keyPath, result[1], null );
            }
        } catch ( NullPointerException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2006" );
        } catch ( FileNotFoundException e ) {
            IniSafeLog.error( e.toString() );
            throw new INIXSAFEException( e.toString(), "2003" );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        }
        IniSafeLog.debug( "--> [getCertificateData method]" );
        return result;
    }

    /**
     * Gets the locale attribute of the CertificateManager object
     * 
     * @return true, if English
     */
    public boolean getLocale() {
        return englishLocale;
    }

    /**
     * implementation of OID Filter
     * 
     * @param filter_OID_str
     * @return treated array
     */
    public String[] getOIDCertFilter( String filter_OID_str ) {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".getOIDCertFilter()]" );
        String[] filterOID = getCACertFilter( null, filter_OID_str );

        if ( filterOID == null || filterOID.length <= 0 ) {
            IniSafeLog.error( "There is NO certificate matched by filter, OID=[" + filter_OID_str + "]." );
        }
        IniSafeLog.debug( "--> [getOIDCertFilter method]" );
        return filterOID;
    }

    /**
     * 선택된 인증서와 개인키의 경로를 반환한다.
     * 
     * @param index
     *          검색 및 선택할 인덱스
     * @return 인증서 경로, 개인키 경로
     */
    public String[] getSeletedUserKey( int index ) {
        String certPathName = null;
        String keyPathName = null;

        certPathName = getUserCertificatePath( index );
        keyPathName = getUserPrivateKeyPath( index );
        String[] retFiles = new String[2];
        retFiles[0] = certPathName;
        retFiles[1] = keyPathName;
        return retFiles;

    }

    /**
     * 필터를 적용한 사용자 인증서 목록을 '|'로 구분하여 반환한다.
     * 
     * @param userCertFilter
     * @return 필터링된 인증서리스트
     */
    public String getUserCertFilter( String userCertFilter ) {
        return getUserCertFilter( userCertFilter, false );
    }

    /**
     * 필터를 적용한 사용자 인증서 목록을 '|'로 구분하여 반환한다.
     * 
     * @param userCertFilter
     * @param isHex
     *          시리얼넘버를 16진수 문자열로 비교할지 여부
     * @return 필터링된 인증서리스트
     */
    public String getUserCertFilter( String userCertFilter, boolean isHex ) {
        StringBuilder sbCertList = new StringBuilder();
        ArrayList<String> list_filter = filterUserCerts( userCertFilter, isHex );
        if ( list_filter == null ) {
            return "";
        }
        for ( int c_list_idx = 0; c_list_idx < list_filter.size(); c_list_idx++ ) {
            sbCertList.append( list_filter.get( c_list_idx ) );
            sbCertList.append( "|" );
        }
        return sbCertList.toString();
    }

    /**
     * 사용자 인증서 storage에 저장된 임의의 인덱스의 정보를 반환한다.
     * 
     * @param index
     *          the {@code int} you want get {@code CertInfo} object
     * @return 선택한 인덱스 순서의 정보. {@code CertInfo}
     */
    public CertInfo getUserCertInfo( int index ) {
        CertInfo userCertInfo = null;
        int cnt = userCerts.size();
        for ( int i = 0; i < cnt; i++ ) {
            CertInfo ci = userCerts.get( i );
            if ( ci.index == index ) {
                userCertInfo = ci;
            }
        }
        return userCertInfo;
    }

    /**
     * 검색된 사용자 인증서 목록을 '|'로 구분하여 반환한다.
     * 
     * @return 검색된 사용자 인증서 목록
     */
    public String getUserCertList() {
        String[] listedCert = getUserCertLists();
        if ( listedCert == null || listedCert.length == 0 ) {
            return "";
        }
        StringBuilder sbCertList = new StringBuilder();
        for ( String s : listedCert ) {
            sbCertList.append( s );
            sbCertList.append( "|" );
        }
        return sbCertList.toString();
    }

    /**
     * 지정된 조건에 부합하는 이용자 인증서 리스트를 반환
     * 
     * @param filterString
     *          필터 문자열
     * @return String 배열 타입 필터링 이용자 인증서 리스트
     */
    public String[] getUserCertListFilter( String filterString ) {
        return getUserCertListFilter( filterString, false );
    }

    /**
     * 지정된 조건에 부합하는 이용자 인증서 리스트를 반환
     * 
     * @param filterString
     *          필터 문자열
     * @param isHex
     *          시리얼넘버를 16진수 문자열로 비교할지 여부
     * @return String 배열 타입 필터링 이용자 인증서 리스트
     */
    public String[] getUserCertListFilter( String filterString, boolean isHex ) {
        ArrayList<String> list_filter = filterUserCerts( filterString, isHex );
        if ( list_filter == null || list_filter.size() == 0 ) {
            return null;
        }
        return list_filter.toArray( new String[list_filter.size()] );
    }

    /**
     * 검색된 사용자 인증서 목록을 배열형식으로 구하는 메소드 <br>
     * 
     * @return 검색된 사용자 인증서 목록을 String 배열로 반환한다.
     */
    public String[] getUserCertLists() {
        IniSafeLog.debug( "<-- [getUserCertLists()]" );
        ArrayList<String> userCertList = new ArrayList<String>();
        int certSize = userCerts.size();

        IniSafeLog.debug( "- Size of CertStorage : " + certSize );

        for ( int p = 0; p < certSize; p++ ) {
            CertInfo obj_ci = userCerts.get( p );
            String filtered_cert_value = obj_ci.toString();
            userCertList.add( filtered_cert_value );
        }
        if ( userCertList.size() <= 0 ) return null;

        String[] result = userCertList.toArray( new String[userCertList.size()] );
        IniSafeLog.debug( "--> [getUserCertLists()]" );
        return result;
    }

    /**
     * 사용자 인증서 리스트에서 임의의 index를 갖는 인증서 경로를 구한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return 선택한 인덱스의 인증서 경로 반환
     */
    public String getUserCertificatePath( int index ) {
        String certPathName = null;
        CertInfo ci = getCertInfo( index );
        if ( ci != null ) {
            certPathName = ci.certPath;
        }
        return certPathName;
    }

    /**
     * Gets the gPKIEncCertList attribute of the CertificateManager object
     * 
     * @return The gPKIEncCertList value
     */
    public String getUserGPKIEncCertList() {
        IniSafeLog.debug( "<-- [getUserGPKIEncCertList()]" );
        StringBuilder strCertList = new StringBuilder();
        int certSize = gpkiEncCerts.size();

        IniSafeLog.debug( "- Size of GPKIEncCertStorage : " + certSize );

        for ( int p = 0; p < certSize; p++ ) {
            CertInfo obj_ci = gpkiEncCerts.get( p );
            String filtered_cert_value = obj_ci.toString();
            strCertList.append( filtered_cert_value );
            strCertList.append( "|" );
        }

        IniSafeLog.debug( "--> [getUserGPKIEncCertList()]" );
        return strCertList.toString();
    }

    /**
     * Gets the gPKIEncCertificatePath attribute of the CertificateManager object
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return The gPKIEncCertificatePath value
     */
    public String getUserGPKIEncCertificatePath( int index ) {
        String certPathName = null;
        CertInfo ci = getGpkiEncCertInfo( index );
        if ( ci != null ) {
            certPathName = ci.certPath;
        }
        return certPathName;
    }

    /**
     * Gets the gPKIEncPrivateKeyPath attribute of the CertificateManager object
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return The gPKIEncPrivateKeyPath value
     */
    public String getUserGPKIEncPrivateKeyPath( int index ) {
        String keyPathName = null;
        CertInfo ci = getGpkiEncCertInfo( index );
        if ( ci != null ) {
            keyPathName = ci.priPath;
        }
        return keyPathName;
    }

    /**
     * Gets the kMCertList attribute of the CertificateManager object
     * 
     * @return The kMCertList value
     */
    public String getUserKMCertList() {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".getUserKMCertList()]" );
        StringBuilder strCertList = new StringBuilder();
        int certSize = kmCerts.size();

        IniSafeLog.debug( "- Size of KMCertStorage : " + certSize );

        for ( int p = 0; p < certSize; p++ ) {
            CertInfo obj_ci = kmCerts.get( p );
            // KM Cert List
            String filtered_cert_value = obj_ci.toString();
            strCertList.append( filtered_cert_value );
            strCertList.append( "|" );
        }
        IniSafeLog.debug( "--> [" + getClass().getName() + ".getUserKMCertList()]" );
        return strCertList.toString();
    }

    /**
     * 사용자 인증서 리스트에서 임의의 index를 갖는 KM 인증서 경로를 구한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return 선택한 인덱스의 KM 인증서 경로 반환
     */
    public String getUserKMCertificatePath( int index ) {
        String certPathName = null;
        CertInfo ci = getKmCertInfo( index );
        if ( ci != null ) {
            certPathName = ci.certPath;
        }
        return certPathName;
    }

    /**
     * 사용자 인증서 리스트에서 임의의 index를 갖는 KM 개인키 경로를 구한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return 선택한 인덱스의 KM 개인키 경로 반환
     */
    public String getUserKMPrivateKeyPath( int index ) {
        String keyPathName = null;
        CertInfo ci = getKmCertInfo( index );
        if ( ci != null ) {
            keyPathName = ci.priPath;
        }
        return keyPathName;
    }

    /**
     * 사용자 인증서 리스트에서 임의의 index를 갖는 개인키 경로를 구한다.
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return 선택한 인덱스의 개인키 경로 반환
     */
    public String getUserPrivateKeyPath( int index ) {
        String keyPathName = null;
        CertInfo ci = getCertInfo( index );
        if ( ci != null ) {
            keyPathName = ci.priPath;
        }
        return keyPathName;
    }

    /**
     * 선택된 인증서의 개인키에서 Random값을 읽어온다.
     * 
     * @param index
     *          인증서 선택 값
     * @param passStr
     *          the {@code String} you want to assign.
     * @return Random 값 반환
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public byte[] getVIDRandom( int index, String passStr ) throws INIXSAFEException {
        return getVIDRandom( index, passStr.toCharArray() );
    }

    /**
     * 선택된 인증서의 개인키에서 Random값을 읽어온다.
     * 
     * @param index
     *          인증서 선택 값
     * @param passStr
     *          the {@code String} you want to assign.
     * @param is_demarcate
     *          the {@code boolean} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return {@code byte[]} Random 값 반환
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public byte[] getVIDRandom( int index, String passStr, boolean is_demarcate, int vCipher ) throws INIXSAFEException {
        return getVIDRandom( index, passStr.toCharArray(), is_demarcate, vCipher );
    }

    /**
     * 선택된 인증서의 개인키에서 Random값을 읽어온다.
     * 
     * @param index
     *          인증서 선택 값
     * @param passStrAry
     *          the {@code char[]} you want to assign.
     * @return {@code byte[]} Random 값 반환
     * @throws INIXSAFEException
     */
    public byte[] getVIDRandom( int index, char[] passStrAry ) throws INIXSAFEException {
        CertInfo ci = getCertInfo( index );
        if ( ci == null ) {
            throw new INIXSAFEException( "인덱스(" + index + ")에 해당하는 인증서 정보가 없습니다.", "6303" );
        }
        return getVIDRandom( ci.priPath, passStrAry );
    }

    /**
     * 선택된 인증서의 개인키에서 Random값을 읽어온다.
     * 
     * @param index
     *          인증서 선택 값
     * @param passStrAry
     *          the {@code char[]} you want to assign.
     * @param is_demarcate
     *          the {@code boolean} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return {@code byte[]} Random 값 반환
     * @throws INIXSAFEException
     */
    public byte[] getVIDRandom( int index, char[] passStrAry, boolean is_demarcate, int vCipher )
            throws INIXSAFEException {
        char[] password = KeyPadCipher.decryptByMode( passStrAry, vCipher );
        try {
            String keyPath = getUserPrivateKeyPath( index );
            byte[] privKey = CertUtil.filePathToByteArray( keyPath );
            return INIHandlerKeyPair.getVIDRandom( CertUtil.getDecryptedPrivateKey( ContextManager.getContext(),
                    keyPath, privKey, null ), password, is_demarcate );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
            throw new INIXSAFEException( "개인키에서 Random 값 읽어오는 중 오류가 발생했습니다.", "1004" );
        } finally {
            if ( password != null ) {
                Arrays.fill( password, '\0' );
            }
        }
    }

    /**
     * 지정된 경로의 개인키에 저장된 Random값을 읽어온다.
     * 
     * @param reference_file
     *          the {@code String} you want to assign.
     * @param passStr
     *          the {@code String} you want to assign.
     * @return {@code byte[]} Random 값 반환
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public byte[] getVIDRandom( String reference_file, String passStr ) throws INIXSAFEException {
        return getVIDRandom( reference_file, passStr.toCharArray() );
    }

    /**
     * 지정된 경로의 개인키에 저장된 Random값을 읽어온다.
     * 
     * @param reference_file
     *          the {@code String} you want to assign.
     * @param passStrAry
     *          the {@code char[]} you want to assign.
     * @return {@code byte[]} Random 값 반환
     * @throws INIXSAFEException
     */
    public byte[] getVIDRandom( String reference_file, char[] passStrAry ) throws INIXSAFEException {
        try {
            return INIHandlerKeyPair.getVIDRandom( reference_file, passStrAry );
        } catch ( INICoreException e ) {
            IniSafeLog.error( "Error occurred during reading Random value from private key." );
            throw new INIXSAFEException( "개인키에서 Random 값 읽어오는 중 오류가 발생했습니다.", "1004" );
        }
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param passStr
     *          the {@code String} you want to assign.
     * @param p12_key_Digest
     *          the {@code String} you want to assign.
     * @return true, if load operation success
     * @deprecated
     */
    @Deprecated
    public boolean importCertificate( String passStr, String p12_key_Digest ) {
        return this.importCertificate( passStr.toCharArray(), p12_key_Digest );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param passStr1
     *          the {@code String} you want to assign.
     * @param passStr2
     *          the {@code String} you want to assign.
     * @param pub_key_Digest
     *          the {@code String} you want to assign.
     * @return true, if load operation success
     * @deprecated
     */
    @Deprecated
    public boolean importCertificate( String passStr1, String passStr2, String pub_key_Digest ) {
        return this.importCertificate( passStr1.toCharArray(), passStr2.toCharArray(), pub_key_Digest );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param passStr
     *          {@code char[ ]} password
     * @param p12_key_Digest
     *          the certificate base64 message
     * @return true, if load operation success
     */
    public boolean importCertificate( char[] passStr, String p12_key_Digest ) {
        return this.importCertificate( null, passStr, p12_key_Digest );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param ssn
     *          {@code char[ ]} ssn
     * @param passStr
     *          {@code char[ ]} password
     * @return true, if load operation success
     */
    public boolean importCertificate( char[] ssn, char[] passStr, String p12_key_Digest ) {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".importCertificate()]" );

        IniSafeLog.debug( "- ssnStr : " + ( ssn != null ? "****" : "null" ) );
        IniSafeLog.debug( "- authStr : " + ( passStr != null ? "****" : "null" ) );
        IniSafeLog.debug( "- encinfo : " + p12_key_Digest );

        byte[] ssnStr = null;
        byte[] authStr = null;
        try {
            byte[] decodedBytes = Base64Util.decode( p12_key_Digest.getBytes() );
            byte[] ivBytes = new byte[16];
            authStr = Converter.charArrayToByteArray( passStr );
            byte[] authOut = digest.doDigest( authStr, "SHA1" );
            System.arraycopy( authOut, 0, ivBytes, 0, 16 );
            byte[] keyBytes = new byte[16];
            if ( ssn == null ) {
                System.arraycopy( digest.doDigest( authOut, "SHA1" ), 0, keyBytes, 0, 16 );
            } else {
                ssnStr = Converter.charArrayToByteArray( ssn );
                System.arraycopy( digest.doDigest( ssnStr, "SHA1" ), 0, keyBytes, 0, 16 );
            }
            try {
                decodedBytes = cipher.Symmetric_decrypt( keyBytes, ivBytes, "SEED/CBC/PKCS5Padding", decodedBytes );
            } catch ( Exception e ) {
                IniSafeLog.error( e.toString(), e );
                return false;
            }
            String decodedString = new String( decodedBytes );
            int decodedIndex = decodedString.indexOf( "||" );
            if ( decodedIndex > -1 ) {
                this.certBase64 = decodedString.substring( 0, decodedIndex );
                this.certData = decodedString.substring( decodedIndex + 2 );
                try {
                    X509Certificate x509 = x509CertificateInfo.loadCertificate( certData );
                    byte[] privData = Base64Util.decode( certBase64.getBytes() );
                    saveCertificate( x509, privData );
                } catch ( Exception e ) {
                    IniSafeLog.error( "Error occurred during loading certificate.", e );
                    return false;
                }
            } else {
                IniSafeLog.error( "There is no exported certificate. To export certificate has to precede." );
                return false;
            }
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
            return false;
        } finally {
            if ( ssnStr != null ) {
                Arrays.fill( ssnStr, (byte)0 );
            }
            if ( authStr != null ) {
                Arrays.fill( authStr, (byte)0 );
            }
        }
        IniSafeLog.debug( "--> [importCertificate method]" );
        return true;
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param passStr
     * @param p12_key_Digest
     * @return true, if load operation success
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean importCertificateEX( String passStr, String p12_key_Digest ) throws INIXSAFEException {
        return importCertificateEX( passStr.toCharArray(), p12_key_Digest );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param passStr1
     *          the {@code String} you want to assign.
     * @param passStr2
     *          the {@code String} you want to assign.
     * @param p12_key_Digest
     *          the {@code String} you want to assign.
     * @return true, if load operation success
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean importCertificateEX( String passStr1, String passStr2, String p12_key_Digest )
            throws INIXSAFEException {
        return importCertificateEX( passStr1.toCharArray(), passStr2.toCharArray(), p12_key_Digest );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param passStr
     *          {@code char[ ]} password
     * @param p12_key_Digest
     *          the certificate base64 message
     * @return true, if load operation success
     * @throws INIXSAFEException
     */
    public boolean importCertificateEX( char[] passStr, String p12_key_Digest ) throws INIXSAFEException {
        return importCertificateEX( null, passStr, p12_key_Digest );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장한다.
     * 
     * @param out_ssn
     *          {@code char[ ]} ssn
     * @param passStr
     *          {@code char[ ]} password
     * @return true, if load operation success
     * @throws INIXSAFEException
     */
    public boolean importCertificateEX( char[] out_ssn, char[] passStr, String p12_key_Digest )
            throws INIXSAFEException {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".importCertificateEX()]" );

        IniSafeLog.debug( "- ssnStr : " + ( out_ssn != null ? "****" : "null" ) );
        IniSafeLog.debug( "- authStr : " + ( passStr != null ? "****" : "null" ) );
        IniSafeLog.debug( "- encinfo : " + p12_key_Digest );

        byte[] ssnStr = null;
        byte[] authStr = null;

        try {
            byte[] decodedBytes = Base64Util.decode( p12_key_Digest.getBytes() );
            byte[] authStrCrypt = new byte[16];
            authStr = Converter.charArrayToByteArray( passStr );

            byte[] authStrDigest = digest.doDigest( authStr, "SHA1" );

            System.arraycopy( authStrDigest, 0, authStrCrypt, 0, 16 );

            byte[] tmpCrypt = new byte[16];
            if ( out_ssn == null ) {
                System.arraycopy( digest.doDigest( authStrDigest, "SHA1" ), 0, tmpCrypt, 0, 16 );
            } else {
                ssnStr = Converter.charArrayToByteArray( out_ssn );
                byte[] out_ssnData = digest.doDigest( ssnStr, "SHA1" );
                System.arraycopy( out_ssnData, 0, tmpCrypt, 0, 16 );
            }
            try {
                decodedBytes = cipher.Symmetric_decrypt( tmpCrypt, authStrCrypt, "SEED/CBC/PKCS5Padding", decodedBytes );
            } catch ( Exception e1 ) {
                IniSafeLog.error( "Failure to Decrypt: \uBCF5\uD638\uD654 \uC624\uB958\uAC00 \uBC1C\uC0DD\uD558\uC600\uC2B5\uB2C8\uB2E4."
                        + e1.toString(), e1 );
                throw new INIXSAFEException( "Failure to Decrypt: \uBCF5\uD638\uD654 \uC624\uB958\uAC00 \uBC1C\uC0DD\uD558\uC600\uC2B5\uB2C8\uB2E4.",
                        "1001" );
            }

            String decodedString = new String( decodedBytes );

            int decodedIndex = decodedString.indexOf( "||" );
            if ( decodedIndex > -1 ) {
                this.certBase64 = decodedString.substring( 0, decodedIndex );
                this.certData = decodedString.substring( decodedIndex + 2 );

                try {
                    X509Certificate x509 = x509CertificateInfo.loadCertificate( certData );
                    byte[] privData = Base64Util.decode( certBase64.getBytes() );
                    saveCertificate( x509, privData );
                } catch ( INIXSAFEException e ) {
                    throw e;
                } catch ( Exception e ) {
                    IniSafeLog.error( "Failure to Save Certificate.", e );
                    throw new INIXSAFEException(
                            "Failure to Save Certificate: \uC778\uC99D\uC11C\uB97C \uC800\uC7A5\uD558\uB294 \uC911 \uC624\uB958\uAC00 \uBC1C\uC0DD\uD558\uC600\uC2B5\uB2C8\uB2E4.",
                            "2001" );
                }
            } else {
                IniSafeLog.error( "There is no exported certificate. To export certificate has to precede." );

                throw new INIXSAFEException(
                        "Failure to Get Certificate: \uAC8C\uC2DC\uB41C \uC778\uC99D\uC11C\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4. PC\uC5D0\uC11C \uC778\uC99D\uC11C \uBCF4\uB0B4\uAE30\uB97C \uC218\uD589\uD558\uC2ED\uC2DC\uC624.",
                        "2002" );
            }
        } catch ( INIXSAFEException e ) {
            throw e;
        } catch ( Exception e ) {
            IniSafeLog.error( "Error occurred during reading encrypted certificate or private key." + e.toString(), e );
            throw new INIXSAFEException( "\uC554\uD638\uD654\uB41C \uC778\uC99D\uC11C \uB610\uB294 \uAC1C\uC778\uD0A4\uB97C \uC77D\uB294 \uC911 \uC624\uB958\uAC00 \uBC1C\uC0DD\uD558\uC600\uC2B5\uB2C8\uB2E4.",
                    "2004" );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( ssnStr != null ) {
                Arrays.fill( ssnStr, (byte)0 );
            }
            if ( authStr != null ) {
                Arrays.fill( authStr, (byte)0 );
            }
        }
        IniSafeLog.debug( "--> [importCertificateEX method]" );
        return true;
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장하고, 저장된 경로를 반환한다.
     * 
     * @param passStr
     *          password
     * @param p12_key_Digest
     *          certificate base64 message
     * @return cert & private key path
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String[] importCertificateReturnPath( String passStr, String p12_key_Digest ) throws INIXSAFEException {
        return importCertificateReturnPath( passStr.toCharArray(), p12_key_Digest );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장하고, 저장된 경로를 반환한다.
     * 
     * @param passStr
     *          password
     * @param p12_key_Digest
     *          certificate base64 message
     * @param newPwd
     *          개인키 비밀번호
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return cert & private key path
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public String[] importCertificateReturnPath( String passStr, String p12_key_Digest, String newPwd, int vCipher )
            throws INIXSAFEException {
        return importCertificateReturnPath( passStr.toCharArray(), p12_key_Digest, newPwd.toCharArray(), vCipher );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장하고, 저장된 경로를 반환한다.
     * 
     * @param passStr
     *          {@code char[ ]} password
     * @param p12_key_Digest
     *          the certificate base64 message
     * @return cert & key path string array
     * @throws INIXSAFEException
     */
    public String[] importCertificateReturnPath( char[] passStr, String p12_key_Digest ) throws INIXSAFEException {
        return importCertificateReturnPath( passStr, p12_key_Digest, null, 0 );
    }

    /**
     * 암호화되어 전달된 인증서/개인키를 복호화하여 저장하고, 저장된 경로를 반환한다.
     * newPwd가 있으면 저장 전에 해당 비밀번호로 개인키를 읽어 확인한다.
     * 
     * @param authStrVal
     *          {@code char[ ]} password
     * @param p12_key_Digest
     *          certificate base64 message
     * @param newPwd
     *          개인키 비밀번호
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return cert & key path string array
     * @throws INIXSAFEException
     */
    public String[] importCertificateReturnPath( char[] authStrVal, String p12_key_Digest, char[] newPwd, int vCipher )
            throws INIXSAFEException {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".importCertificateReturnPath()]" );

        IniSafeLog.debug( "- authStr : " + ( authStrVal != null ? "****" : "null" ) );
        IniSafeLog.debug( "- encinfo : " + p12_key_Digest );

        byte[] decodedBytes;
        byte[] authStr2 = null;
        byte[] ivBytes;
        byte[] keyBytes;
        try {
            decodedBytes = Base64Util.decode( p12_key_Digest.getBytes() );
            ivBytes = new byte[16];
            authStr2 = Converter.charArrayToByteArray( authStrVal );

            byte[] authOut = digest.doDigest( authStr2, "SHA1" );
            System.arraycopy( authOut, 0, ivBytes, 0, 16 );
            keyBytes = new byte[16];

            System.arraycopy( digest.doDigest( authOut, "SHA1" ), 0, keyBytes, 0, 16 );
        } catch ( Exception e ) {
            IniSafeLog.error( "Error occurred during reading encrypted certificate or private key." + e.toString(), e );
            throw new INIXSAFEException( "암호화된 인증서 또는 개인키를 읽는 중 오류가 발생하였습니다.", "2004" );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( authStr2 != null ) {
                Arrays.fill( authStr2, (byte)0 );
            }
        }

        try {
            decodedBytes = cipher.Symmetric_decrypt( keyBytes, ivBytes, "SEED/CBC/PKCS5Padding", decodedBytes );
        } catch ( Exception e1 ) {
            IniSafeLog.error( "Failure to Decrypt: 복호화 오류가 발생하였습니다." + e1.toString(), e1 );
            throw new INIXSAFEException( "Failure to Decrypt: 복호화 오류가 발생하였습니다.", "1001" );
        }

        String decodedString = new String( decodedBytes );
        int decodedIndex = decodedString.indexOf( "||" );
        if ( decodedIndex > -1 ) {
            this.certBase64 = decodedString.substring( 0, decodedIndex );
            this.certData = decodedString.substring( decodedIndex + 2 );

            String[] filepathList = null;
            try {
                X509Certificate x509 = x509CertificateInfo.loadCertificate( certData );
                byte[] privData = Base64Util.decode( certBase64.getBytes() );

                if ( newPwd != null && newPwd.length > 0 ) {
                    loadPrivateKey( privData, newPwd, vCipher );
                }

                filepathList = saveCertificateFiles( x509, privData, 0, false );
            } catch ( INIXSAFEException e ) {
                throw e;
            } catch ( Exception e ) {
                IniSafeLog.error( "Failure to Save Certificate.", e );
                throw new INIXSAFEException( "Failure to Save Certificate: 인증서를 저장하는 중 오류가 발생하였습니다.", "2001" );
            }
            IniSafeLog.debug( "--> [importCertificateEX method]" );
            return filepathList;
        }
        IniSafeLog.error( "There is no exported certificate. To export certificate has to precede." );
        throw new INIXSAFEException( "Failure to Get Certificate: 게시된 인증서가 없습니다. PC에서 인증서 보내기를 수행하십시오.", "2002" );
    }

    /**
     * pkcs12 형식을 읽어와 복수개의 인증서를 저장한다.
     * 
     * @param pkcs12
     *          the {@code String} you want to assign.
     * @param password
     *          the password
     * @return true, if load operation success
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean importCertificate_v12( String pkcs12, String password ) throws INIXSAFEException {
        return importCertificate_v12( pkcs12, password.toCharArray() );
    }

    /**
     * pkcs12 형식을 읽어와 복수개의 인증서를 저장한다.
     * 
     * @param pkcs12
     *          the {@code String} you want to assign.
     * @param password
     *          the password
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if load operation success
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean importCertificate_v12( String pkcs12, String password, int vCipher ) throws INIXSAFEException {
        return importCertificate_v12( pkcs12, password.toCharArray(), vCipher );
    }

    /**
     * pkcs12 형식을 읽어와 복수개의 인증서를 저장한다.
     * 
     * @param pkcs12
     *          the {@code String} you want to assign.
     * @param password
     *          the password
     * @param is_demarcate
     *          true, if use padcipher
     * @return true, if load operation success
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public boolean importCertificate_v12( String pkcs12, String password, boolean is_demarcate )
            throws INIXSAFEException {
        return importCertificate_v12( pkcs12, password.toCharArray(), is_demarcate );
    }

    /**
     * pkcs12 형식을 읽어와 복수개의 인증서를 저장한다.
     * 
     * @param pkcs12
     *          PKCS12 data.
     * @param tmp_pwd1
     *          the password
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return true, if load operation success
     * @throws INIXSAFEException
     */
    public boolean importCertificate_v12( String pkcs12, char[] tmp_pwd1, int vCipher ) throws INIXSAFEException {
        char[] decryptedString = KeyPadCipher.decryptByMode( tmp_pwd1, vCipher );
        try {
            return importCertificate_v12( pkcs12, decryptedString );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( decryptedString != null ) {
                Arrays.fill( decryptedString, '\0' );
            }
        }

    }

    /**
     * pkcs12 형식을 읽어와 복수개의 인증서를 저장한다.
     * 
     * @param pkcs12
     *          PKCS12 data.
     * @param tmp_pwd
     *          the password
     * @param is_demarcate
     *          true, if use padcipher
     * @return true, if load operation success
     * @throws INIXSAFEException
     */
    public boolean importCertificate_v12( String pkcs12, char[] tmp_pwd, boolean is_demarcate )
            throws INIXSAFEException {
        return importCertificate_v12( pkcs12, KeyPadCipher.decryptIfEnabled( tmp_pwd, is_demarcate ) );
    }

    /**
     * pkcs12 형식을 읽어와 복수개의 인증서를 저장한다.
     * 
     * @param pkcs12
     *          PKCS12 data.
     * @param tmp_pwd
     *          the {@code char[]} password.
     * @return true, if load operation success
     * @throws INIXSAFEException
     */
    public boolean importCertificate_v12( String pkcs12, char[] tmp_pwd ) throws INIXSAFEException {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".importCertificate_v12()]" );
        IniSafeLog.debug( "- pkcs12 length : " + ( pkcs12 != null ? pkcs12.length() : 0 ) );

        try {
            Vector<?> result = INIHandlerKeyPair.loadsPKCS12( pkcs12, tmp_pwd );
            int certSize = result.size();
            IniSafeLog.debug( "#### " + certSize + " certificates from PKCS12." );
            for ( int i = 0; i < certSize; i++ ) {
                byte[][] ival = (byte[][]) result.get( i );
                X509Certificate x509 = x509CertificateInfo.loadCertificate( ival[0] );
                saveCertificate( x509, ival[1] );
            }
        } catch ( INIXSAFEException e ) {
            throw e;
        } catch ( Exception e ) {
            // ASN1Exception
            // BadPaddingException
            // NoSuchAlgorithmException
            // NoSuchProviderException
            // PKCS12Exception
            switch ( e.getMessage() ) {
            case "BadPaddingException":
                throw new INIXSAFEException( "개인키 비밀번호가 맞지 않습니다.", "4000" );
            case "NoSuchAlgorithmException":
                throw new INIXSAFEException( "지원하지 않는 알고리즘입니다.", "4001" );
            case "NoSuchProviderException":
                throw new INIXSAFEException( "지원하지 않는 Provider입니다.", "4002" );
            case "PKCS12Exception":
                throw new INIXSAFEException( "PKCS12 형식이 아닙니다.", "4003" );
            case "ASN1Exception":
                throw new INIXSAFEException( "잘못된 데이터입니다.", "4004" );
            default:
                throw new INIXSAFEException( e );
            }
        }
        IniSafeLog.debug( "--> [importCertificate_v12 method]" );
        return true;
    }

    /**
     * pkcs12를 읽어 복수개의 인증서/개인키 쌍의 배열을 반환한다.
     * 
     * @param pkcs12
     *          pkcs12 데이터
     * @param tmp_pwd1
     *          개인키 비밀번호
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return 복수개의 인증서/개인키 쌍
     * @throws INIXSAFEException
     */
    public ArrayList<byte[][]> importCertificate_v12_ReturnData( String pkcs12, String tmp_pwd1, int vCipher )
            throws INIXSAFEException {
        char[] decryptedString = KeyPadCipher.decryptByMode( tmp_pwd1.toCharArray(), vCipher );
        try {
            return importCertificate_v12_ReturnData( pkcs12, decryptedString );
        } catch ( Exception e ) {
            throw new INIXSAFEException( e );
        } finally {
            // 메모리상 데이터 삭제함.
            if ( decryptedString != null ) {
                Arrays.fill( decryptedString, '\0' );
            }
        }

    }

    /**
     * pkcs12를 읽어 복수개의 인증서/개인키 쌍의 배열을 반환한다.
     * 
     * @param pkcs12
     *          pkcs12 데이터
     * @param tmp_pwd
     *          개인키 비밀번호
     * @return 복수개의 인증서/개인키 쌍
     * @throws INIXSAFEException
     */
    public ArrayList<byte[][]> importCertificate_v12_ReturnData( String pkcs12, char[] tmp_pwd )
            throws INIXSAFEException {
        IniSafeLog.debug( "<-- [" + getClass().getName() + ".importCertificate_v12()]" );
        IniSafeLog.debug( "- pkcs12 length : " + ( pkcs12 != null ? pkcs12.length() : 0 ) );

        ArrayList<byte[][]> list = new ArrayList<byte[][]>();
        try {
            Vector<?> result = INIHandlerKeyPair.loadsPKCS12( pkcs12, tmp_pwd );

            int certSize = result.size();
            IniSafeLog.debug( "#### " + certSize + " certificates from PKCS12." );
            for ( int i = 0; i < certSize; i++ ) {
                list.add( (byte[][]) result.get( i ) );
            }
        } catch ( Exception e ) {
            // ASN1Exception
            // BadPaddingException
            // NoSuchAlgorithmException
            // NoSuchProviderException
            // PKCS12Exception
            String exception = e.getMessage();
            assert ( exception != null );
            switch ( exception ) {
            case "BadPaddingException":
                throw new INIXSAFEException( "개인키 비밀번호가 맞지 않습니다.", "4000" );
            case "NoSuchAlgorithmException":
                throw new INIXSAFEException( "지원하지 않는 알고리즘입니다.", "4001" );
            case "NoSuchProviderException":
                throw new INIXSAFEException( "지원하지 않는 Provider입니다.", "4002" );
            case "PKCS12Exception":
                throw new INIXSAFEException( "PKCS12 형식이 아닙니다.", "4003" );
            case "ASN1Exception":
                throw new INIXSAFEException( "잘못된 데이터입니다.", "4004" );
            default:
                throw new INIXSAFEException( e );
            }
        }
        IniSafeLog.debug( "--> [importCertificate_v12 method]" );
        return list;
    }

    /**
     * 기본 OID값 매핑을 위한 자원파일을 읽는 부분 OID.properties, OID_en.properties
     */
    public void init() {
        if ( certPolicies == null ) {
            Properties props = new Properties();
            try {
                String oif_str = "OID.properties";
                if ( getLocale() ) {
                    oif_str = "OID_en.properties";
                }
                InputStream oidFis;
                if ( ContextManager.getContext() != null ) {
                    oidFis = ContextManager.getContext().getAssets().open( oif_str );
                } else {
                    oidFis = getClass().getResourceAsStream( "/assets/" + oif_str );
                }
                props.load( oidFis );
                assert ( oidFis != null );
                oidFis.close();

                int certPolicyNum = Integer.parseInt( props.getProperty( "CertPolicyNum", "0" ) );
                if ( certPolicyNum > 0 ) {
                    certPolicies = new String[certPolicyNum];
                    for ( int k = 0; k < certPolicyNum; k++ ) {
                        certPolicies[k] = props.getProperty( "CertPolicy." + ( k + 1 ) );
                        IniSafeLog.debug( "OID " + certPolicies[k] );
                    }
                }
            } catch ( IOException e ) {
                IniSafeLog.error( e.toString(), e );
            }
        }
    }

    /**
     * This method returns writable state of external storage
     * 
     * @return writable bool value
     */
    public boolean isExternalStorageAvailable() {
        if ( !AndroidExternalStorage.isWritable() ) return false;
        if ( ( ContextCompat.checkSelfPermission( ContextManager.getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE" ) ) == -1 ) {
            return false;
        } else {
            File certDirectory = new File( CertUtil.getExternalBasePath() + "NPKI" );
            if ( certDirectory.exists() ) {
                // write protected
                if ( !certDirectory.canWrite() ) return false;
            } else {
                boolean Success = certDirectory.mkdir();
                if ( !Success ) return false;
            }
        }
        return usable;
    }

    /**
     * NPKI 폴더에서 인증서 파일을 읽어옴.
     * 
     * @param cnt
     *          - 지정된 인증서 카운트.
     * @param listOfOrgCode
     *          - 폴더 경로.
     */
    public int loadNPKI( int cnt, File[] listOfOrgCode ) {
        for ( File dir : listOfOrgCode ) {
            for ( String institution : institutionNames ) {
                if ( !dir.toString().toUpperCase().contains( institution.toUpperCase() ) ) {
                    continue;
                }
                if ( dir.isDirectory() ) {
                    for ( File dir2 : dir.listFiles() ) {
                        // [기관명] 폴더에서 "USER" 디렉토리를 찾는다.
                        if ( dir2.toString().toUpperCase().contains( "USER" ) && dir2.isDirectory() ) {
                            String path = dir2.toString();
                            File folder2 = new File( path );
                            File[] listOfUser = folder2.listFiles();
                            if ( listOfUser != null ) {
                                for ( File dirOfUser : listOfUser ) {
                                    // USER 디렉토리에서 인증서 파일을 찾아온다.
                                    IniSafeLog.debug( "- NPKI - User Dir : " + dirOfUser.toString() );
                                    File[] listOfUserCert = dirOfUser.listFiles( CERT_FILTER );
                                    if ( dirOfUser.isDirectory() && listOfUserCert != null ) {
                                        String certStr = "";
                                        String certStrAry[] = new String[2];
                                        for ( File certFilePath : listOfUserCert ) {
                                            certStr = certFilePath.getAbsolutePath();
                                            IniSafeLog.debug( "- NPKI - User Cert : " + certStr );
                                            // 해당 인증서 파일명이 SignCert 포함시 적는다.
                                            if ( certStr.toLowerCase().contains( "signcert" ) ) {
                                                certStrAry[0] = certStr;
                                            }
                                            else if ( certStr.toLowerCase().contains( "kmcert" ) ) {
                                                certStrAry[1] = certStr;
                                            }
                                        }
                                        try {
                                            // 해당 DER 인증서가 서명용이면
                                            if ( certStrAry[0] != null && certStrAry[0].length() > 0 ) {
                                                IniSafeLog.debug( "- NPKI - make to SignCerts : (cnt)" + cnt + " : "
                                                        + certStrAry[0] );
                                                addCertInfo( cnt, certStrAry[0], userCerts );
                                                // 해당 암호화용 인증서 파일명이 kmCert 포함시 적는다.
                                                if ( certStrAry[1] != null && certStrAry[1].length() > 0 ) {
                                                    IniSafeLog.debug( "- NPKI - make to KMCerts : (cnt)" + cnt + " : "
                                                            + certStrAry[1] );
                                                    addCertInfo( cnt, certStrAry[1], kmCerts );
                                                }
                                            }
                                            // 해당 DER 인증서가 암호화용이면
                                            else if ( certStrAry[1] != null && certStrAry[1].length() > 0 ) {
                                                IniSafeLog.debug( "- NPKI - make to KMCerts : (kmCnt)" + cnt + " : "
                                                        + certStrAry[1] );
                                                addCertInfo( cnt, certStrAry[1], kmCerts );
                                            } else {
                                                continue;
                                            }
                                            cnt++;
                                        } catch ( Exception e ) {
                                            e.printStackTrace();
                                            if ( CertUtil.isInExternalPath( certStrAry[0] ) ) {
                                                if ( !CertUtil.canFileRead( certStrAry[0] ) ) {
                                                    usable = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return cnt;
    }

    /**
     * 개인키(바이트 배열형태)를 복호화한다.
     * 
     * @param priKey
     *          개인키 데이터
     * @param password
     *          the {@code String} you want to assign.
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return PrivateKey 객체.
     * @throws Exception
     * @deprecated
     */
    @Deprecated
    public PrivateKey loadPrivateKey( byte[] priKey, String password, int vCipher ) throws Exception {
        return loadPrivateKey( priKey, password.toCharArray(), vCipher );
    }

    /**
     * 개인키(바이트 배열형태)를 복호화한다. 이중 암호화를 사용하면 KeyStore로 먼저 복호화한다.
     * 
     * @param priKey
     *          개인키 데이터
     * @param passwordCharArray
     *          the password
     * @param vCipher
     *          비밀번호 암호화 모드
     * @return PrivateKey 객체.
     * @throws Exception
     */
    public PrivateKey loadPrivateKey( byte[] priKey, char[] passwordCharArray, int vCipher ) throws Exception {
        char[] password = KeyPadCipher.decryptByMode( passwordCharArray, vCipher );

        try {
            return INIHandlerKeyPair.loadPrivateKey( INISAFEXSAFE.isUseTwoFactorEncryption() ? KeyStore.decrypt(
                    ContextManager.getContext(), priKey ) : priKey, password );
        } catch ( Exception e ) {
            throw new INIXSAFEException( e );
        } finally {
            if ( password != null ) {
                Arrays.fill( password, '\0' );
            }
        }
    }

    /**
     * 사용자 인증서를 다시 읽어 목록에 담는다.
     */
    public void loadUserCert() {
        loadCertsFromPaths( getUserCertPaths() );
    }

    /**
     * 사용자 인증서와 개인키를 저장한다.
     * 
     * @param cert
     *          사용자 인증서
     * @param key
     *          사용자 개인키
     * @throws INIXSAFEException
     */
    public void saveCertificate( X509Certificate cert, byte[] key ) throws INIXSAFEException {
        saveCertificateFiles( cert, key, 0, false );
    }

    /**
     * 사용자 인증서와 개인키를 저장한다.
     * 
     * @param toStoreCertData
     *          사용자 인증서
     * @param tmp_pkey
     *          사용자 개인키
     * @param tmp_pwd
     *          the {@code char[ ]} password chars. (사용되지 않음)
     * @throws INIXSAFEException
     */
    public void saveCertificate( X509Certificate toStoreCertData, byte[] tmp_pkey, char[] tmp_pwd )
            throws INIXSAFEException {
        saveCertificateFiles( toStoreCertData, tmp_pkey, 0, false );
    }

    /**
     * 개인키의 비밀번호를 변경한 후 인증서와 함께 저장한다.
     * 
     * @param toStoreCertData
     *          사용자 인증서(DER 형태)
     * @param tmp_pkey
     *          사용자 개인키
     * @param oldDecrypPassword
     *          개인키 기존 패스워드
     * @param newDecrypPassword
     *          개인키 새로운 패스워드
     * @param vCipher
     *          비밀번호 암호화 모드
     * @throws INIXSAFEException
     * @deprecated
     */
    @Deprecated
    public void saveCertificate( byte[] toStoreCertData, byte[] tmp_pkey, String oldDecrypPassword,
            String newDecrypPassword, int vCipher ) throws INIXSAFEException {
        saveCertificate( toStoreCertData, tmp_pkey, oldDecrypPassword.toCharArray(), newDecrypPassword.toCharArray(),
                vCipher );
    }

    /**
     * 개인키의 비밀번호를 변경한 후 인증서와 함께 저장한다.
     * 
     * @param toStoreCertData
     *          사용자 인증서(DER 형태)
     * @param tmp_pkey
     *          사용자 개인키
     * @param oldDecrypPassword
     *          개인키 기존 패스워드
     * @param newDecrypPassword
     *          개인키 새로운 패스워드
     * @param vCipher
     *          비밀번호 암호화 모드
     * @throws INIXSAFEException
     */
    public void saveCertificate( byte[] toStoreCertData, byte[] tmp_pkey, char[] oldDecrypPassword,
            char[] newDecrypPassword, int vCipher ) throws INIXSAFEException {
        char[] decryptedOld = KeyPadCipher.decryptByMode( oldDecrypPassword, vCipher );
        char[] decryptedNew = KeyPadCipher.decryptByMode( newDecrypPassword, vCipher );
        try {
            byte[] privKeyTemp = INIHandlerKeyPair.doPrivateKeyChangePassword( tmp_pkey, decryptedOld,
                    decryptedNew );
            saveCertificateFiles( x509CertificateInfo.loadCertificate( toStoreCertData ), privKeyTemp, 0, false );
        } catch ( Exception e ) {
            throw new INIXSAFEException( e );
        } finally {
            if ( decryptedOld != null ) {
                Arrays.fill( decryptedOld, '\0' );
            }
            if ( decryptedNew != null ) {
                Arrays.fill( decryptedNew, '\0' );
            }
        }
    }

    /**
     * 사용자 인증서와 개인키를 저장한다.
     * 
     * @param toStoreCertificate
     *          저장할 인증서 X509Certificate 객체
     * @param decrypedKey
     *          저장할 개인키 바이트 배열.
     * @param skipIfExists
     *          true 이면 인증서/개인키 파일이 이미 있을 때 저장하지 않는다.
     * @return 저장했으면 true
     * @throws INIXSAFEException
     */
    public boolean saveCertificate( X509Certificate toStoreCertificate, byte[] decrypedKey,
            boolean skipIfExists ) throws INIXSAFEException {
        return saveCertificateFiles( toStoreCertificate, decrypedKey, 0, skipIfExists ) != null;
    }

    /**
     * 사용자 인증서와 개인키를 저장하고 저장된 경로를 반환한다.
     * 
     * @param toStoreCertificate
     *          저장할 인증서 X509Certificate 객체
     * @param decrypedKey
     *          저장할 개인키 바이트 배열.
     * @param keystore_vCipher_mode
     *          1 이면 기존 인증서/개인키 파일을 삭제한 후 저장한다.
     * @return index 0 : 인증서 경로, index 1 : 개인키 경로
     * @throws INIXSAFEException
     */
    public String[] saveCertificateExt( X509Certificate toStoreCertificate, byte[] decrypedKey,
            int keystore_vCipher_mode ) throws INIXSAFEException {
        return saveCertificateFiles( toStoreCertificate, decrypedKey, keystore_vCipher_mode, false );
    }

    /**
     * set Change Mode
     * 
     * @param isChangeMode
     */
    public void setChangeMode( boolean isChangeMode ) {
        INISAFECore.setChangeMode( isChangeMode );
    }

    /**
     * 선택한 인증서를 읽어 반환한다. <br>
     * 
     * @param index
     *          the {@code int} you want to assign.
     * @return {@code X509Certificate}
     */
    public X509Certificate viewCertificateInfo( int index ) {

        X509Certificate x509 = null;

        String path = getUserCertificatePath( index );
        try {
            x509 = x509CertificateInfo.loadCertificateFromFile( path );
        } catch ( Exception e ) {
            IniSafeLog.error( e.toString(), e );
        }

        return x509;
    }
}
