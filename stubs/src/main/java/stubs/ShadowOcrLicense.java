package stubs;

import com.quariro.ocr.InziFormOcrLicenseJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the OCR engine's native licence library (a Robolectric shadow): no library is loaded, and the check
 * answers as it does for an app that holds no licence issued by the engine's maker: 1, the package is not licensed,
 * with no recognition types. None ships with this app, so the check always refuses.
 */
@Implements(InziFormOcrLicenseJNI.class)
public class ShadowOcrLicense {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int checkLicense(Object context) {
        return 1;
    }

    @Implementation
    protected static int[] getRecognitionType() {
        return null;
    }
}
