package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the bank's app server on 127.0.0.1: config (menu list, notice, update type from the
 * app version), the app-integrity handshake, logout, the certificate relay (IMPORT, EXPORT,
 * SET_STATUS, GET_STATUS), the keypad key, login of registered customers (by ID and password, by a signed
 * certificate, by fingerprint: uuid key, device and hashed id checked), find ID (by business number with an OTP,
 * by certificate), server time, the OCR upload and file download. Answers are
 * the app's {"_msg_":{"_common_":{..},"_body_":{..}}} form, URL-encoded as the app's client expects.
 */
public class BankServer {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    /** Menu list sent with the config: menu_id, attached_menu_id, lvl, menu_name, leaf, sort_index. */
    public final JSONArray menuList = new JSONArray();
    /** Notice sent with the config (empty: none). */
    public JSONObject notice = new JSONObject();
    /** When set, the config call is refused with this message (e.g. during maintenance). */
    public String configError;
    public String latestVersion = "1.0";
    public String minimumVersion = "1.0";
    /** Apps whose integrity the server checks, with the key it shares with each. */
    public final Map<String, byte[]> appKeys = new ConcurrentHashMap<>();
    private final Map<String, String[]> handshakes = new ConcurrentHashMap<>();
    /** Relayed certificates by auth number: {pkcs12, status}. */
    public final Map<String, String[]> relay = new ConcurrentHashMap<>();
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Files the download route serves, by the name its "file" parameter gives. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final String uuidKey;
    public final KeyPair keypadKey;
    /** Fingerprint devices: device uuid to {custrprsnid, userid, custid}. */
    public final Map<String, String[]> devices = new ConcurrentHashMap<>();
    /** Registered customers by login ID: {custrprsnid, userid, custid, business number}. */
    public final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** Certificates registered for login, by subject name (RFC 2253): the login ID of their customer. */
    public final Map<String, String> certUsers = new ConcurrentHashMap<>();
    public int hashCount = 2;
    public int logouts;

    public BankServer(int port) throws IOException {
        byte[] key = new byte[16];
        random.nextBytes(key);
        uuidKey = hex(key);
        try {
            keypadKey = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        appKeys.put("com.quavonex.cbzbank", sha256("com.quavonex.cbzbank"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a menu entry as the config's menu list carries it. */
    public void addMenu(String id, String parent, int level, String name, boolean leaf) {
        menuList.put(new JSONObject(Map.of("menu_id", id, "attached_menu_id", parent, "lvl", String.valueOf(level),
                "menu_name", name, "leaf", leaf ? "1" : "0", "sort_index", String.valueOf(menuList.length()), "is_blank", "N")));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        try {
            if (path.endsWith("/appsuit")) {
                String answer = handshake(firstValue(raw));
                reply(exchange, answer == null ? 403 : 200, answer == null ? "" : answer);
                return;
            }
            if (type.startsWith("multipart/")) {
                String id = "EDMS" + hex(random.generateSeed(6));
                uploads.put(id, raw);
                reply(exchange, 200, answer("00", "", new JSONObject().put("edmsFileId", id)));
                return;
            }
            Map<String, String> form = form(new String(raw, StandardCharsets.UTF_8));
            String name = path.substring(path.lastIndexOf('/') + 1);
            JSONObject body = new JSONObject();
            String code = "00";
            String error = "";
            switch (name) {
                case "CSBAPP0100000000A":
                    if (configError != null) {
                        code = "98";
                        error = configError;
                        break;
                    }
                    body.put("menuList", menuList).put("notice", notice).put("appupdate", new JSONObject()
                            .put("updateType", older(form.get("appversion"), minimumVersion) ? "2"
                                    : older(form.get("appversion"), latestVersion) ? "1" : "0")
                            .put("androiddownloadurl", url() + "/download").put("androidupdatemsg", "version " + latestVersion));
                    break;
                case "CSBCOM0203000000A":
                    logouts++;
                    break;
                case "APPCMC0100000500A":
                    // its readers URL-decode this answer twice: the value goes encoded once more
                    body.put("securityKeypadPublicKey", URLEncoder.encode(Base64.getEncoder().encodeToString(keypadKey.getPublic().getEncoded()), "UTF-8"));
                    break;
                case "APPCMC0100000700A":
                    body.put("securityBioUuidKey", uuidKey).put("hashCount", String.valueOf(hashCount));
                    break;
                case "CSBCOM0201000001A":
                    reply(exchange, 200, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
                    return;
                case "CSBCOM0201000000A":
                    String[] user = loginUser(form);
                    if (user == null) {
                        code = "99";
                        error = "login refused";
                    } else {
                        body.put("corpnLoinRsltCd", "01").put("custrprsnid", user[0]).put("userid", user[1]).put("custid", user[2])
                                .put("lastlointmstmp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    }
                    break;
                case "CSBCOM0202000000A":
                    String loginId = form.getOrDefault("otpRspnsCiph", "").isEmpty() ? null : loginIdOf(form.get("bizrNbr"));
                    if (loginId == null) {
                        body.put("errCode", "9999").put("errMsg", "No ID is registered for this business number and OTP.");
                    } else {
                        body.put("errCode", "0000").put("loinId", loginId);
                    }
                    break;
                case "CSBCOM0202000001A":
                    String owner = certUsers.getOrDefault(signer(form.get("PKCS7SignedData")), "");
                    if (owner.equals(loginIdOf(form.get("pActorUnqIdNbr")))) {
                        body.put("errorCode", "00000").put("pLoginId", owner);
                    } else {
                        body.put("errorCode", "99999").put("errorMsg", "No ID is registered for this certificate and business number.");
                    }
                    break;
                case "CSBCOM0301000000A":
                    String authNum = form.getOrDefault("AuthNum", "");
                    String[] entry = relay.get(authNum);
                    String action = form.getOrDefault("Action", "");
                    if ("EXPORT".equals(action)) {
                        authNum = String.format("%08d", random.nextInt(100000000));
                        relay.put(authNum, new String[] {form.get("Pkcs12"), "WAIT"});
                        body.put("message", new JSONArray().put(authNum));
                    } else if (entry == null) {
                        code = "99";
                        error = "unknown auth number";
                    } else if ("IMPORT".equals(action)) {
                        body.put("message", new JSONArray().put(entry[0]));
                    } else if ("SET_STATUS".equals(action)) {
                        entry[1] = form.get("Status");
                    } else {
                        body.put("message", new JSONArray().put(entry[1]));
                    }
                    break;
                case "filedownload":
                    String file = form(String.valueOf(exchange.getRequestURI().getRawQuery())).getOrDefault("file", form.getOrDefault("file", ""));
                    if (!files.containsKey(file)) {
                        code = "99";
                        error = "no such file";
                        break;
                    }
                    // the screen URL-decodes the answer and then the file name and data once more
                    body.put("fileinfo", new JSONArray().put(new JSONObject().put("filename", URLEncoder.encode(file, "UTF-8"))
                            .put("viewdata", URLEncoder.encode(Base64.getEncoder().encodeToString(files.get(file)), "UTF-8"))));
                    break;
                default:
                    reply(exchange, 404, "");
                    return;
            }
            reply(exchange, 200, answer(code, error, body));
        } catch (Exception e) {
            reply(exchange, 500, "");
        }
    }

    /** Server side of the two-round integrity handshake; null refuses. */
    private String handshake(String message) throws Exception {
        if (message.startsWith("n=")) {
            byte[] key = appKeys.get(field(message, "n"));
            if (key == null) {
                return null;
            }
            byte[] salt = new byte[16];
            random.nextBytes(salt);
            String serverFirst = "r=" + field(message, "r") + Base64.getEncoder().encodeToString(random.generateSeed(12))
                    + ",s=" + Base64.getEncoder().encodeToString(salt);
            handshakes.put(field(serverFirst, "r"), new String[] {message, serverFirst,
                    Base64.getEncoder().encodeToString(hmac(key, salt))});
            return serverFirst;
        }
        String[] state = handshakes.remove(field(message, "r"));
        if (state == null) {
            return null;
        }
        byte[] saltedKey = Base64.getDecoder().decode(state[2]);
        String authMessage = state[0] + "," + state[1];
        if (!MessageDigest.isEqual(hmac(saltedKey, authMessage.getBytes(StandardCharsets.UTF_8)),
                Base64.getDecoder().decode(field(message, "p")))) {
            return null;
        }
        return "v=" + Base64.getEncoder().encodeToString(hmac(saltedKey, ("server," + authMessage).getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The customer a login names: by ID with the keypad's password (its cipher text opens only on the device, so a
     * password must be present), by the certificate of a signature that verifies, or by fingerprint device and
     * hashed id; null refuses.
     */
    private String[] loginUser(Map<String, String> form) throws Exception {
        String type = String.valueOf(form.get("corpnLoinTpCd"));
        if ("01".equals(type)) {
            return form.getOrDefault("pswd", "").isEmpty() ? null : users.get(String.valueOf(form.get("loinIdNbr")));
        }
        if ("03".equals(type)) {
            return users.get(certUsers.getOrDefault(signer(form.get("PKCS7SignedData")), ""));
        }
        String[] user = "04".equals(type) ? devices.get(aes(form.get("uuid"))) : null;
        String hash = user == null ? null : user[0];
        for (int i = 0; hash != null && i < hashCount; i++) {
            hash = hex(MessageDigest.getInstance("SHA-256").digest(hash.getBytes(StandardCharsets.UTF_8)));
        }
        return hash != null && hash.equals(form.get("hashCustRprsnId")) ? user : null;
    }

    /** The login ID of the customer with this business number, or null. */
    private String loginIdOf(String bizNo) {
        for (Map.Entry<String, String[]> user : users.entrySet()) {
            if (user.getValue()[3].equals(bizNo)) {
                return user.getKey();
            }
        }
        return null;
    }

    /** The subject of the certificate whose signature the Base64 PKCS#7 SignedData carries; "" when it does not verify. */
    private static String signer(String pkcs7) {
        try {
            CMSSignedData data = new CMSSignedData(Base64.getMimeDecoder().decode(pkcs7));
            SignerInformation signer = data.getSignerInfos().getSigners().iterator().next();
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
                    (X509CertificateHolder) data.getCertificates().getMatches(signer.getSID()).iterator().next());
            return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)) ? cert.getSubjectX500Principal().getName() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The device uuid that fingerprint login sends AES-encrypted under the uuid key. */
    private String aes(String sealed) {
        try {
            byte[] key = uuidKey.substring(0, 16).getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean older(String version, String than) {
        String[] a = String.valueOf(version).split("\\.");
        String[] b = than.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length && a[i].matches("\\d+") ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static String answer(String code, String error, JSONObject body) throws Exception {
        JSONObject common = new JSONObject().put("resCode", code).put("error.code", "00".equals(code) ? "" : code)
                .put("error.message", error);
        return URLEncoder.encode(new JSONObject().put("_msg_", new JSONObject().put("_common_", common).put("_body_", body))
                .toString(), "UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    /** The handshake message: the Base64 value of the one form field. */
    private static String firstValue(byte[] raw) throws Exception {
        String value = form(new String(raw, StandardCharsets.UTF_8)).values().iterator().next();
        return new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8).trim();
    }

    private static String field(String message, String name) {
        for (String part : message.split(",")) {
            if (part.startsWith(name + "=")) {
                return part.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static byte[] hmac(byte[] key, byte[] data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
