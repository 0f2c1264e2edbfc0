package com.quavonex.cbzbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.webkit.CookieSyncManager;

import com.raltetix.rcve.LibraryInterface;
import com.raltetix.rs.activity.edit.IntroActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.lordara.xsafe.cert.CertificateManagerTest;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import unnamed.AesCipher2;
import unnamed.CertificateWrapper;
import unnamed.AppConfig2;
import unnamed.JsCallbackDispatcher;
import unnamed.SecurePreferences;

/** The web page's bridge: each call made as the page makes it, the reply read from what the app loads. */
@RunWith(RobolectricTestRunner.class)
public class WebViewMainActivityTest {
    @Rule
    public final AppHost host = new AppHost("[]");
    private WebViewMainActivity main;
    private JsCallbackDispatcher page;

    @Before
    public void setUp() throws Exception {
        CookieSyncManager.createInstance(host.app);
        SecurePreferences.putSecureString(host.app, "tutorial_enabled", "false");
        main = Robolectric.buildActivity(WebViewMainActivity.class).setup().get();
        page = (JsCallbackDispatcher) shadowOf(main.webView).getJavascriptInterface(AppConfig2.appPrefix);
    }

    /** Calls the bridge as the page does; the answer is what the app last sent to the page's callback. */
    private String call(String method, String json) throws Exception {
        main.certSerial = "";
        page.request(method, json);
        AppHost.waitFor(() -> !main.certSerial.isEmpty());
        return main.certSerial;
    }

    @Test
    public void notLoggedInTheMainScreenOpensTheNoLoginScreen() throws Exception {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logoutRepliesToThePageAndEndsTheSession() throws Exception {
        main.saveLoginData("c1", "", "user1", "r1", "", "2026-12-19 08:00:00");
        String reply = call("calllogout", "{\"callbackid\":\"cb1\"}");
        assertTrue(reply, reply.contains("\"callbackid\":\"cb1\"") && reply.contains("\"result\":\"Y\""));
        assertEquals("javascript:calllogouttimer()", shadowOf(main.webView).getLastLoadedUrl());
        assertEquals(false, SecurePreferences.getBoolean(main, "loginout", true));
    }

    @Test
    public void certificateListRepliesWithTheStore() throws Exception {
        String reply = call("callcertlist", "{\"callbackid\":\"cb2\"}");
        assertTrue(reply, reply.contains("\"certlist\":[]") && reply.contains("\"callbackid\":\"cb2\""));
    }

    /**
     * The page's remote-support call hands the access number to the library's start: it opens its intro screen, or
     * answers that a start is already running (20019) when an earlier start in this process still waits for its intro.
     */
    @Test
    public void remoteSupportStartsTheLibrary() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(main).getNextStartedActivity();
        List<Integer> errors = new CopyOnWriteArrayList<>();
        LibraryInterface.INSTANCE.setOnLibraryErrorListener(errors::add);
        page.request("startremotecall", "{\"callbackid\":\"cb3\",\"pincode\":\"123456\",\"modal\":\"Y\"}");
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null || !errors.isEmpty()));
        assertEquals("123456", main.accessCode);
        if (errors.isEmpty()) {
            assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } else {
            assertEquals("[20019]", errors.toString());
        }
        LibraryInterface.INSTANCE.removeAllOnLibraryErrorListener();
    }

    @Test
    public void smsRetrieverFailureAnswersAnEmptyCode() throws Exception {
        String reply = call("callsmsauth", "{\"callbackid\":\"cb4\"}");
        assertTrue(reply, reply.contains("\"authcode\":\"\"") && reply.contains("\"callbackid\":\"cb4\""));
    }

    @Test
    public void screenCallsOpenTheirScreens() throws Exception {
        shadowOf(main).getNextStartedActivity();
        String[][] calls = {
                {"callnativefindloginid", "com.quavonex.cbzbank.nativefindid.FindIdSearchActivity"},
                {"callguideautologout", AutoLogoutGuildActivity.class.getName()},
                {"callselectcert", "com.quavonex.cbzbank.natvicecrtificate.CertListActivity"},
                {"startidcardocr", "com.quavonex.cbzbank.nativenfi.CameraPreviewActivity"},
                {"startbizregiocr", "com.quavonex.cbzbank.nativeocr.CameraPreviewActivity"},
                {"callnativelogin", NoLoginActivity.class.getName()}};
        for (String[] call : calls) {
            page.request(call[0], "{\"callbackid\":\"cb\",\"custrprsnid\":\"r1\",\"type\":\"A\"}");
            assertTrue(call[0], AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
            assertEquals(call[0], call[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The fingerprint device check fetches the server's uuid key and sends the device uuid sealed under it. */
    @Test
    public void fingerprintDeviceCheckSealsTheUuidUnderTheServerKey() throws Exception {
        String reply = call("callcheckfngprgstdvce", "{\"callbackid\":\"cb6\",\"isEncUuid\":\"Y\"}");
        JSONObject param = new JSONObject(reply).getJSONObject("param");
        assertEquals("N", param.getString("sprtngTrmnlYn"));
        assertEquals(SecurePreferences.getSecureString(main, "uuid", " "), new AesCipher2(host.server.uuidKey).decrypt(param.getString("uuid")));
    }

    /** A certificate import fetches the relayed PKCS#12 by its number and hands it to the import screen. */
    @Test
    public void certificateImportFetchesTheRelayedCertificate() throws Exception {
        host.server.relay.put("12345678", new String[] {"MIIPKCS12DATA", "WAIT"});
        shadowOf(main).getNextStartedActivity();
        page.request("callcertimport", "{\"callbackid\":\"cb7\",\"importcode\":\"12345678\",\"minlength\":\"8\",\"maxlength\":\"56\"}");
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent importScreen = shadowOf(main).getNextStartedActivity();
        assertEquals("com.quavonex.cbzbank.natvicecrtificate.CertImportActivity", importScreen.getComponent().getClassName());
        assertEquals("MIIPKCS12DATA", importScreen.getStringExtra("pkcs12data"));
    }

    /** The page's storage keeps a JSON per page and customer: saved once, read back; unknown keys answer "N". */
    @Test
    public void savedPageValuesReadBackPerPageAndCustomer() throws Exception {
        String saved = call("callsavegetcookie", "{\"callbackid\":\"s\",\"type\":\"save\",\"pid\":\"P1\",\"custrprsnid\":\"C1\",\"term\":\"7\"}");
        assertTrue(saved, saved.contains("\"result\":\"Y\""));
        String read = call("callsavegetcookie", "{\"callbackid\":\"r\",\"type\":\"get\",\"pid\":\"P1\",\"custrprsnid\":\"C1\"}");
        assertEquals("7", new JSONObject(read).getJSONObject("param").getString("term"));
        String other = call("callsavegetcookie", "{\"callbackid\":\"o\",\"type\":\"get\",\"pid\":\"P1\",\"custrprsnid\":\"C2\"}");
        assertTrue(other, other.contains("\"result\":\"N\""));
    }

    /** After an export the app polls the relay with the export number until the importing side completes. */
    @Test
    public void exportPollsTheRelayUntilTheImportCompletes() throws Exception {
        String[] entry = {"MIIPKCS12DATA", "WAIT"};
        host.server.relay.put("87654321", entry);
        main.delayMillis = 50;
        Intent exported = new Intent().putExtra("callbackid", "cb8").putExtra("code", "1").putExtra("msg", "")
                .putExtra("ResultData", "{}").putExtra("exportCode", "87654321");
        shadowOf(main).getNextStartedActivity();
        page.request("callcertexport", "{\"callbackid\":\"cb8\"}");
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), android.app.Activity.RESULT_OK, exported);
        assertTrue(AppHost.waitFor(() -> main.requestCounter >= 2));
        entry[1] = "COMPLETE";
        assertTrue(AppHost.waitFor(() -> AppHost.dialog() != null));
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains(main.getString(R.string.success_to_export)));
    }

    /** A push or URL-scheme link with a menu id opens that bank menu page. */
    @Test
    public void menuLinkOpensItsPage() throws Exception {
        WebViewMainActivity linked = Robolectric.buildActivity(WebViewMainActivity.class,
                new Intent().putExtra("menuid", "CSBACC010000").putExtra("phashid", "a=1")).setup().get();
        assertEquals(host.server.url() + "/ib20/mnu/CSBACC010000?a=1", shadowOf(linked.webView).getLastLoadedUrl());
    }

    /** A link to the bank's host loads in the page; one off it opens in the browser, not under the bridge. */
    @Test
    public void outsideLinkOpensInTheBrowser() {
        shadowOf(main).getNextStartedActivity();
        android.webkit.WebViewClient client = shadowOf(main.webView).getWebViewClient();
        client.shouldOverrideUrlLoading(main.webView, host.server.url() + "/ib20/mnu/CSBACC010000");
        assertTrue(shadowOf(main.webView).getLastLoadedUrl().endsWith("/ib20/mnu/CSBACC010000"));
        client.shouldOverrideUrlLoading(main.webView, "https://outside.example/page");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://outside.example/page", browser.getDataString());
        assertTrue(shadowOf(main.webView).getLastLoadedUrl().endsWith("/ib20/mnu/CSBACC010000"));
    }

    /** The auto-logout guide's answer reaches the page: extending keeps the session, the time-out logs out. */
    @Test
    public void autoLogoutGuideAnswerReachesThePage() throws Exception {
        shadowOf(main).getNextStartedActivity();
        String guide = "{\"callbackid\":\"cb9\"}";
        page.request("callguideautologout", guide);
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent started = shadowOf(main).getNextStartedActivity();
        main.certSerial = "";
        shadowOf(main).receiveResult(started, android.app.Activity.RESULT_CANCELED,
                new Intent().putExtra("JsonData", guide).putExtra("lgoutDsCd", "2"));
        JSONObject param = new JSONObject(main.certSerial).getJSONObject("param");
        assertEquals("Y", param.getString("logoutYn"));
        assertEquals("2", param.getString("lgoutDsCd"));
        assertEquals("javascript:calllogouttimer()", shadowOf(main.webView).getLastLoadedUrl());
    }

    /** A stored certificate is listed to the page with its serial as filter, and deleted by that filter. */
    @Test
    public void certificateListedAndDeletedByItsFilter() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        new CertificateWrapper(main).saveCert(CertificateManagerTest.certificate(pair), CertificateManagerTest.seedKeyFile(pair, "a1b2c3d4!"));
        JSONObject listed = new JSONObject(call("callcertlist", "{\"callbackid\":\"l1\"}")).getJSONObject("param");
        String filter = listed.getJSONArray("certlist").getJSONObject(0).getString("mfilter");
        String unknown = call("callcertsign", "{\"callbackid\":\"s1\",\"mfilter\":\"999\"}");
        assertTrue(unknown, unknown.contains("\"result\":\"N\""));
        String deleted = call("callcertdelete", "{\"callbackid\":\"d1\",\"mfilter\":\"" + filter + "\"}");
        assertTrue(deleted, deleted.contains("\"result\":\"Y\""));
        assertTrue(call("callcertlist", "{\"callbackid\":\"l2\"}").contains("\"certlist\":[]"));
    }

    /** The keypad call: the keypad cancels at its licence check, and the page's own callback is told "N". */
    @Test
    public void keypadCallIsAnsweredOnItsCallback() throws Exception {
        String reply = call("callsecurekeynormal", "{\"callbackid\":\"k1\",\"type\":\"number\",\"minlength\":\"4\",\"maxlength\":\"6\"}");
        assertTrue(reply, reply.contains("\"callbackid\":\"k1\"") && reply.contains("\"result\":\"N\""));
    }

    /** The page's file download: the download screen saves what the server sends, and the main screen opens it. */
    @Test
    public void fileDownloadSavesTheFileAndTheMainScreenOpensIt() throws Exception {
        host.server.files.put("guide.txt", "Opening hours 9 to 16".getBytes("UTF-8"));
        host.server.files.put("statement.txt", "2026-12-01;deposit;+100000".getBytes("UTF-8"));
        android.content.IntentFilter text = new android.content.IntentFilter(Intent.ACTION_VIEW);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/*");
        android.content.ComponentName viewer = new android.content.ComponentName("com.example.viewer", "com.example.viewer.View");
        shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(viewer, text);
        shadowOf(main).getNextStartedActivityForResult();

        String url = AppConfig2.sbizBaseUrl + "/filedownload";
        assertEquals("1", download("{\"url\":\"" + url + "?file=guide.txt\",\"downloadfilename\":\"guide\",\"extension\":\"txt\"}"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/*", open.getType());
        assertTrue(open.getData().toString(), open.getData().toString().endsWith("/guide.txt"));
        assertEquals("Opening hours 9 to 16", new String(java.nio.file.Files.readAllBytes(new java.io.File(main.getCacheDir(), "guide.txt").toPath()), "UTF-8"));

        assertEquals("1", download("{\"url\":\"" + url + "\",\"downloadparam\":{\"file\":\"statement.txt\"}}"));
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().endsWith("/statement.txt"));
        assertEquals("2026-12-01;deposit;+100000", new String(java.nio.file.Files.readAllBytes(new java.io.File(main.getCacheDir(), "statement.txt").toPath()), "UTF-8"));

        assertEquals("-1", download("{\"url\":\"" + url + "\",\"downloadparam\":{\"file\":\"other.txt\"}}"));
        assertTrue(!new java.io.File(main.getCacheDir(), "other.txt").exists());
    }

    /** Asks for a file as the page does, runs the download screen the app starts and hands its result back: its code. */
    private String download(String json) throws Exception {
        page.request("callfiledownload", json);
        assertTrue(AppHost.waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null));
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(601, started.requestCode);
        CBZNormalSaveFile screen = Robolectric.buildActivity(CBZNormalSaveFile.class, started.intent).setup().get();
        assertTrue(AppHost.waitFor(screen::isFinishing));
        shadowOf(main).receiveResult(started.intent, 601, shadowOf(screen).getResultIntent());
        return shadowOf(screen).getResultIntent().getStringExtra("code");
    }
}
