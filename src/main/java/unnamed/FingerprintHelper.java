/*
 * Wraps the platform fingerprint API and the Android keystore. A caller can check fingerprint
 * support, create one AES key under a fixed alias, and start a fingerprint prompt bound to a
 * cipher that uses that key. getInstance returns the shared instance and records the activity used
 * to look up the fingerprint service. authenticate only reads the key, so createKey must have run
 * earlier. The cancelSignal and cancelled fields carry the state of the running prompt from
 * authenticate to cancelAuthentication.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class FingerprintHelper {
    /**
     * Static and overwritten on every getInstance call, so the fingerprint service is looked up
     * through the most recently passed activity even though the instance is reused.
     */
    public static Context context;
    public CancellationSignal cancelSignal;
    /**
     * Null until the first authenticate, false while a prompt may be running, and true after
     * cancelAuthentication; cancelAuthentication depends on these three states.
     */
    public Boolean cancelled;
    public static final String keyStoreProvider = "AndroidKeyStore";
    public static final String keyAlias = "CBZBank";
    public static final String storePassword = "KEYSTORE_PASSWORD_PLACEHOLDER";
    public static FingerprintHelper instance;

    public static FingerprintHelper getInstance( Activity activity)
    {
        context = activity;

        if( instance == null )
        {
            instance = new FingerprintHelper();
        }

        return instance;
    }

    // TAG
    public static final String tag = "rl";

    // FingerprintManager 조회 (API 23 미만이거나 없으면 null)
    private FingerprintManager getFingerprintManager()
    {
        // A null context also yields null, for example when getInstance was never called.
        if( context == null ) return null;

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.M )
        {
            return null;
        }

        FingerprintManager result = null;

        result = ( FingerprintManager ) context.getSystemService( Context.FINGERPRINT_SERVICE );

        boolean b = false;
        if ( result == null ) b = true;

        if ( b )
        {
            return null;
        }

        return result;
    }

    private Cipher createCipher()
    {
        try
        {
            // AES/CBC/PKCS7 must match the block mode and padding the key was generated with in
            // createKey, otherwise the keystore refuses to initialize this cipher with that key.
            Cipher c = Cipher.getInstance( KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7 );
            return c;
        }
        catch( NoSuchAlgorithmException e )
        {
            return null;
        }
        catch ( NoSuchPaddingException e )
        {
            return null;
        }
    }

    private KeyStore getKeyStore( String keyStoreProvider )
    {
        try
        {
            return KeyStore.getInstance( keyStoreProvider );
        }
        catch( Throwable t )
        {
            return null;
        }

    }

    private FingerprintManager.CryptoObject createCryptoObject( Cipher c )
    {
        int a = 0;
        // a becomes 1 only for a null cipher, so the method throws instead of wrapping null.
        if( c == null ) a = Integer.parseInt("1");

        if( a > 0 )
        {
            throw new IllegalArgumentException( "Cipher is required." );
        }

        return new FingerprintManager.CryptoObject( c );
    }

    private CancellationSignal createCancellationSignal() {
        cancelSignal = new CancellationSignal();
        // parseBoolean returns true only for the text true, so this stores false, which marks a
        // fresh prompt that cancelAuthentication may still cancel.
        cancelled = Boolean.valueOf(Boolean.parseBoolean("0"));
        return cancelSignal;
    }

    private KeyGenerator getKeyGenerator( String algorithm, String keyStoreProvider )
    {
        try
        {
            return KeyGenerator.getInstance( algorithm, keyStoreProvider );
        }
        catch( Throwable t )
        {
            return null;
        }

    }

    /**
     * Both checks return null when the fingerprint service is unavailable, and comparing with
     * Boolean.TRUE maps that null to false. Example: hardware present with no fingerprints
     * enrolled gives true then false, so the result is false.
     */
    public Boolean canUseFingerprint() {
        // Set default values for variables
        boolean hardwareDetected = Boolean.parseBoolean("0");
        boolean fingerprintEnrolled = Boolean.parseBoolean("0");

        // Check if fingerprint hardware is detected (null means no fingerprint manager)
        hardwareDetected = Boolean.TRUE.equals(isHardwareDetected());

        // If fingerprint hardware is detected, check if any fingerprints are enrolled
        if (hardwareDetected) {
            fingerprintEnrolled = Boolean.TRUE.equals(hasEnrolledFingerprints());
        }

        // If fingerprint hardware is detected and there is at least one enrolled fingerprint, return true
        // Otherwise, return false
        if (hardwareDetected && fingerprintEnrolled) {
            return Boolean.valueOf(true);
        } else {
            return Boolean.valueOf(Boolean.parseBoolean("0"));
        }
    }

    public  Boolean isHardwareDetected() {
        FingerprintManager fmgr = getFingerprintManager();

        // 단말기에 지문기능관련 설정이 안되여 있을때
        if( fmgr == null ) return null;

        boolean detect = fmgr.isHardwareDetected( );
        return Boolean.valueOf( detect );
    }

    public  Boolean hasEnrolledFingerprints() {
        FingerprintManager fmgr = getFingerprintManager();
        // 단말기에 지문기능관련 설정이 안되여 있을때
        if( fmgr == null ) return null;

        boolean result = fmgr.hasEnrolledFingerprints( );

        return Boolean.valueOf( result  );
    }

    /**
     * Returns null when the keystore or the AES key generator cannot be obtained, true after a key
     * is generated, and false if building or generating the key throws; the exception is logged.
     */
    public Boolean createKey( )
    {
        try
        {
            KeyStore keyStore = getKeyStore( keyStoreProvider );

            // 단말기에 키스토어 자체를 못쓸 정도면... 그냥 널리턴
            if( keyStore == null ) return null;

            KeyGenerator keyGenerator = getKeyGenerator( KeyProperties.KEY_ALGORITHM_AES,
                                                         keyStoreProvider );

            // 단말기에 키스토어 자체를 못쓸 정도면... 그냥 널리턴
            if( keyGenerator == null ) return null;

            KeyGenParameterSpec.Builder ss = new KeyGenParameterSpec.Builder( keyAlias,
                                                                              KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT );
            String[] b = new String[1];
            b[Integer.parseInt("0")] = KeyProperties.BLOCK_MODE_CBC;
            ss = ss.setBlockModes(b);
            // With authentication required and no validity duration, each use of the key needs a
            // fingerprint authentication, which authenticate supplies by wrapping the cipher in a
            // CryptoObject.
            ss = ss.setUserAuthenticationRequired(true);

            String[] p = new String[1];
            p[Integer.parseInt("0")] = KeyProperties.ENCRYPTION_PADDING_PKCS7;
            ss = ss.setEncryptionPaddings(p);

            keyGenerator.init( ss.build() );

            keyGenerator.generateKey( );

            return Boolean.valueOf( true );
        }
        catch(Throwable t)
        {
            DeviceUtil.logError( tag, "[Exception]", t );
        }

        return Boolean.valueOf( false );
    }

    /**
     * Reports only whether a secret key exists under the alias; a load or lookup error is logged
     * and gives false, the same as a missing key or an unavailable keystore.
     */
    public Boolean hasKey( )
    {
        KeyStore keyStore = getKeyStore( keyStoreProvider );

        // 단말기가 키스토어 자체를 사용할 정도로 구현되어 있지 않은 경우
        if( keyStore == null ) return Boolean.valueOf( false );

        try
        {
            keyStore.load( null );

            char[] pwd = storePassword.toCharArray( );

            SecretKey secKey = ( SecretKey ) keyStore.getKey( keyAlias, pwd );

            if( secKey != null )
            {
                return Boolean.valueOf( true );
            }
        }
        catch( Exception e )
        {
            DeviceUtil.logError( tag, "[Exception]", e );
        }

        return Boolean.valueOf( false );
    }

    public  Boolean authenticate( FingerprintManager.AuthenticationCallback callback ) throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, InvalidKeyException, IOException, CertificateException {
        KeyStore keyStore = getKeyStore( keyStoreProvider );

        if( keyStore == null ) return Boolean.valueOf( false );

        Cipher c = createCipher( );
        if( c == null ) return Boolean.valueOf( false );

        keyStore.load(null);

        // If createKey has not run, no key exists under the alias, so checking hasKey first avoids
        // initializing the cipher without a key.
        SecretKey key = ( SecretKey ) keyStore.getKey(keyAlias, storePassword.toCharArray());

        // The cipher is initialized before the fingerprint service is checked, so keystore and key
        // errors surface as the declared exceptions even on devices without fingerprint support.
        c.init( Cipher.ENCRYPT_MODE, key );

        FingerprintManager fmgr = getFingerprintManager();

        // 단말기에 지문기능관련 설정이 안되여 있을때
        if( fmgr == null ) return Boolean.valueOf( false );

        FingerprintManager.CryptoObject cObj = createCryptoObject( c );
        CancellationSignal signal = createCancellationSignal( );

        int flags = Integer.parseInt("0");

        // Results arrive only through callback; true means the prompt was started, not that a
        // finger was recognized.
        fmgr.authenticate(cObj, signal, flags, callback, null);

        return Boolean.valueOf( true );
    }

    // 진행 중인 인증이 있을 때만 취소
    public Boolean cancelAuthentication( )
    {
        // Returns false before any authenticate, when cancelled is null, or once the prompt is
        // already cancelled, so cancel is never sent twice on the same signal.
        if( (cancelled == null) || ( cancelled.booleanValue() ) )
        {
            return Boolean.valueOf( false );
        }

        cancelled = Boolean.valueOf(true);
        cancelSignal.cancel();
        // Dropping the signal leaves the next authenticate to create a new one.
        cancelSignal = null;

        return Boolean.valueOf( true );
    }
}
