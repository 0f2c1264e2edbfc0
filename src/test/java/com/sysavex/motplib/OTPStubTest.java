package com.sysavex.motplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.OtpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OTPStubTest {
    private OtpServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new OtpServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keyExchangeIssuesASerialAndOtpsFollowIt() throws Exception {
        OTPStub stub = new OTPStub(context);
        assertEquals(202, stub.isExistPassword(context));
        assertEquals(200, stub.savePassword(context, "135790"));
        assertEquals(200, stub.doKeyExchange(context, server.url()));
        assertTrue(stub.isExistOtpFile());
        String serial = stub.getSerialNumber();
        assertTrue(server.seeds.containsKey(serial));
        assertEquals("00", stub.syncSystemTime(server.url()));

        String first = stub.getOtpNumber();
        String second = stub.getOtpNumber();
        assertTrue(server.verify(serial, first));
        assertTrue(server.verify(serial, second));
        assertNotEquals("a repeat within the same minute counts up", first, second);
    }

    @Test
    public void passwordChangeKeepsTheOtpFilesAndRefusesAWrongOldPassword() throws Exception {
        OTPStub stub = new OTPStub(context);
        stub.savePassword(context, "111111");
        assertEquals(200, stub.doKeyExchange(context, server.url()));
        String serial = stub.getSerialNumber();

        assertEquals(994, stub.modifyPasswordWithOldPassword(context, "999999", "222222"));
        assertEquals(200, stub.modifyPasswordWithOldPassword(context, "111111", "222222"));
        assertEquals(200, stub.checkPassword(context, "222222"));
        assertEquals(999, stub.checkPassword(context, "111111"));
        assertEquals(serial, stub.getSerialNumber());

        // an emptied OTP file is reported as broken, and the password stays as it was
        new java.io.FileOutputStream(new java.io.File(context.getFilesDir(), "NAVEROTP_EFILE.MOB")).close();
        assertEquals(995, stub.modifyPasswordWithOldPassword(context, "222222", "333333"));
        assertEquals(200, stub.checkPassword(context, "222222"));

        stub.deleteOtpFile(context);
        assertFalse(stub.isExistOtpFile());
    }

    @Test
    public void keyExchangeReportsAnUnreachableServer() throws Exception {
        OTPStub stub = new OTPStub(context);
        stub.savePassword(context, "111111");
        String url = server.url();
        server.stop();
        assertEquals(999, stub.doKeyExchange(context, url));
    }
}
