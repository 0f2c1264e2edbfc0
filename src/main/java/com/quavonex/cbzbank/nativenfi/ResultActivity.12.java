package com.quavonex.cbzbank.nativenfi;

import android.view.View;

import com.quariro.mobile.data.CryptoManager;
import com.quariro.mobile.data.RecognizeResult;
import com.quavonex.cbzbank.comm.CBZActivity;
import java.lang.reflect.Method;
import unnamed.ResultPagerAdapter;

public class ResultActivity extends CBZActivity implements View.OnClickListener {
    public ResultPagerAdapter pagerAdapter;
    public RecognizeResult recognizeResult;
    public byte[] imageBuffer;
    public CryptoManager cryptoManager;

    // Releases the recognition data, wipes the image bytes, frees the adapter's resources
    // and destroys the crypto manager; any failure is rethrown unchanged.
    @Override
    public void onDestroy() {
        try {
            Method method;
            RecognizeResult recognizeResult = this.recognizeResult;
            int i = 0;
            if (recognizeResult != null) {
                // Looked up by name and invoked with no arguments; parseInt("0") is 0, so both
                // array sizes are zero.
                method = recognizeResult.getClass().getMethod("cleanRecogData",
                        new Class[Integer.parseInt("0") != 0 ? 1 : 0]);
                method.invoke(recognizeResult, new Object[Integer.parseInt("0") != 0 ? 1 : 0]);
            }
            if (this.imageBuffer != null) {
                int i2;
                if (Integer.parseInt("0") != 0) {
                    i2 = 1;
                } else {
                    i2 = 0;
                }
                while (true) {
                    byte[] imageBuffer = this.imageBuffer;
                    if (i2 >= imageBuffer.length) {
                        break;
                    }
                    // Every byte is zeroed from index 0 before the reference is dropped, so the
                    // image data does not stay in this array.
                    imageBuffer[i2] = Integer.parseInt("0") != 0 ? (byte) 1 : (byte) 0;
                    i2++;
                }
                this.imageBuffer = null;
            }
            // Unlike recognizeResult, pagerAdapter and cryptoManager are used without null checks,
            // so both must be set by now.
            pagerAdapter.recycleBitmaps();
            CryptoManager cryptoManager = this.cryptoManager;
            method = cryptoManager.getClass().getMethod("destroy",
                    new Class[Integer.parseInt("0") != 0 ? 1 : 0]);
            method.invoke(cryptoManager, new Object[Integer.parseInt("0") != 0 ? 1 : i]);
            super.onDestroy();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass
        // undeclared; this never returns normally.
        throw (T) thrown;
    }
}
