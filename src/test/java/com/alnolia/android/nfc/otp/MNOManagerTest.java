package com.alnolia.android.nfc.otp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.nfc.tech.IsoDep;

import com.alnolia.util.HexUtil;
import com.quavonex.cbzbank.comm.CBZApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.IOException;

import stubs.SmartOtpCard;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MNOManagerTest.CardLink.class)
public class MNOManagerTest {
    /** The NFC link to the card stand-in. */
    @Implements(IsoDep.class)
    public static class CardLink extends ShadowIsoDep {
        private final SmartOtpCard card = new SmartOtpCard();

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) throws IOException {
            try {
                return card.transceive(data);
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
    }

    @Test
    public void theAppsManagerMakesAnOtpForTheRightPinAndCountsAWrongOne() throws IOException {
        MNOManager manager = ((CBZApplication) RuntimeEnvironment.getApplication()).getMNOManager();
        IsoDep card = ShadowIsoDep.newInstance();
        card.connect();
        manager.setCardConnect(card);
        assertTrue(manager.select());
        assertEquals("SOTP00000001", new String(manager.getSerialNum()));
        assertTrue(manager.mutualAuth());
        assertTrue(manager.setUserPin("1234"));

        byte[] err = new byte[2];
        int otp = manager.generateOtp("1234", true, "0001", null, err);
        assertTrue(otp >= 0 && otp < 1000000);
        assertEquals(-1, manager.generateOtp("9999", true, "0001", null, err));
        assertEquals("63C4", HexUtil.toHex(err));
        assertEquals(-1, manager.generateOtp("12", true, "0001", null, err));
        assertEquals("FFF3", HexUtil.toHex(err));
    }
}
