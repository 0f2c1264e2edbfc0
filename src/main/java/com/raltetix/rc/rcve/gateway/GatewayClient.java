/*
 * Queries a gateway server over HTTP for connection details and turns its JSON reply into a
 * GatewayInfo, mapping failures to numbered LibraryException codes. requestGatewayInfo builds the
 * URL from AddressPreferences and a form body from device data, then posts it. It may post a
 * second time to a host named in the first reply. It flattens the JSON into one string map,
 * applies feature flags from two of its values and reads the remaining fields from it. Any
 * exception on that path goes through mapError, which picks a code from the parsed result number
 * and an error field in the map; the asynchronous methods hand the same work to helper threads.
 */
package com.raltetix.rc.rcve.gateway;

import android.content.Context;

import com.raltetix.flags.FeatureFlags;
import com.raltetix.rc.helper.FileUtil;
import com.raltetix.rc.rcve.core.net.web.GatewayInfo;
import com.raltetix.rc.rcve.core.util.NetworkUtil;
import com.raltetix.rc.rcve.prefs.AddressPreferences;
import com.raltetix.rs.error.LibraryException;
import com.raltetix.rs.media.QueryStringBuilder;
import com.raltetix.util.log.RLog;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class GatewayClient {

    private static final String constantText;
    public static final int MODE_PRIMARY = 0;
    public static final int MODE_SECONDARY = 1;
    private boolean inNestedSection;

    static {
        constantText = QueryStringBuilder.decodeString("");
    }

    /**
     * Picks the code first by an error field read from the flattened reply, then by mode, the
     * numeric result already parsed (0 if parsing never got that far). With no error field or one
     * matching the first marker: 991 or 992 give 20001, 407 gives 20016, any other positive mode
     * gives 20007, and zero or below gives 20002. For example, a network failure before any reply
     * gives mode 0 and so 20002.
     */
    private LibraryException mapError(Exception cause, int mode, HashMap<String, String> map) {
        String errCode = map.get(QueryStringBuilder.decodeString(""));
        if (errCode == null || errCode.equals(FileUtil.decodeXor((Object) ""))) {
            if (mode == 991) {
                return new LibraryException(this, 20001, cause);
            }
            if (mode == 992) {
                return new LibraryException(this, 20001, cause);
            }
            if (mode == 407) {
                return new LibraryException(this, 20016, cause);
            }
            if (mode > 0) {
                return new LibraryException(this, 20007, cause);
            }
            return new LibraryException(this, 20002, cause);
        } else if (errCode.equals(QueryStringBuilder.decodeString(""))) {
            if (mode == 991) {
                return new LibraryException(this, 20001, cause);
            }
            if (mode == 992) {
                return new LibraryException(this, 20001, cause);
            }
            return new LibraryException(this, 20004, cause);
        } else {
            if (errCode.equals(FileUtil.decodeXor((Object) ""))) {
                return new LibraryException(this, 20006, cause);
            }
            // This case also needs a second map field to match; that field must be present, since
            // equals is called on its value.
            if (errCode.equals(QueryStringBuilder.decodeString(""))
                    && map.get(FileUtil.decodeXor((Object) "")).equals(QueryStringBuilder.decodeString(""))) {
                return new LibraryException(this, 20001, cause);
            }
            if (errCode.equals(FileUtil.decodeXor((Object) ""))) {
                return new LibraryException(this, 20007, cause);
            }
            if (errCode.equals(QueryStringBuilder.decodeString(""))) {
                return new LibraryException(this, 20008, cause);
            }
            if (errCode.equals(FileUtil.decodeXor((Object) ""))) {
                return new LibraryException(this, 20009, cause);
            }
            if (errCode.equals(QueryStringBuilder.decodeString(""))) {
                return new LibraryException(this, 20010, cause);
            }
            if (errCode.equals(FileUtil.decodeXor((Object) ""))) {
                return new LibraryException(this, 20011, cause);
            }
            // An error field that matched none of the values above gives 20014.
            return new LibraryException(this, 20014, cause);
        }
    }

    /**
     * Builds the form body: the package name under a key chosen by whether epoch is 0, the local
     * IP and MAC address, two fixed parameters and a numeric parameter of 7.
     */
    private String buildQuery(Context context, int epoch, String packageName) {
        QueryStringBuilder query = new QueryStringBuilder();
        query.addParam(epoch == 0 ? QueryStringBuilder.decodeString("") : FileUtil.decodeXor((Object) ""), packageName);
        query.addParam(QueryStringBuilder.decodeString(""), NetworkUtil.getLocalIpAddress());
        query.addParam(FileUtil.decodeXor((Object) ""), NetworkUtil.getMacAddress(context));
        query.addParam(QueryStringBuilder.decodeString(""), FileUtil.decodeXor((Object) ""));
        query.addParam(QueryStringBuilder.decodeString(""), FileUtil.decodeXor((Object) ""));
        query.addParam(QueryStringBuilder.decodeString(""), Short.valueOf((short) 7));
        return query.build();
    }

    /**
     * Returns a full URL rather than a query: the prefix follows the AddressPreferences enabled
     * flag and the host is the stored address.
     */
    private String buildRequestQuery(String path) {
        return joinUrl(AddressPreferences.getInstance().isEnabled(), AddressPreferences.getInstance().getAddress(), path);
    }

    /**
     * Concatenates prefix, host and path, inserting a separator only when the host does not end
     * with, and the path does not start with, the checked marker strings.
     */
    private String joinUrl(boolean useHttps, String host, String path) {
        StringBuilder url = new StringBuilder(useHttps ? FileUtil.decodeXor((Object) "") : QueryStringBuilder.decodeString(""));
        url.append(host);
        if ((!host.endsWith(FileUtil.decodeXor((Object) "")) && !path.startsWith(QueryStringBuilder.decodeString("")))) {
            url.append(FileUtil.decodeXor((Object) ""));
        }
        url.append(path);
        return url.toString();
    }

    /**
     * Null, an absent reply field, counts as false; otherwise the value must equal the single
     * accepted string exactly, case included.
     */
    private boolean isFlagValue(String value) {
        if (value == null) {
            return false;
        }
        return value.equals(FileUtil.decodeXor((Object) ""));
    }

    /**
     * Does blocking network I/O on the calling thread; fetchGatewayInfoAsync moves it to a
     * separate thread. Throws 20003 at once when NetworkUtil reports no connection.
     */
    public GatewayInfo requestGatewayInfo(Context context, int epoch, String packageName) throws LibraryException {
        if (NetworkUtil.isOnline(context)) {
            String path = buildRequestQuery(QueryStringBuilder.decodeString(""));
            String query = buildQuery(context, epoch, packageName);
            RLog.d(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(path).append(QueryStringBuilder.decodeString("")).append(query).toString());
            HttpRequestClient httpRequest = new HttpRequestClient();
            // Starts at 0, so a failure before the result field is parsed reaches mapError as mode
            // 0.
            int errorCode = 0;
            // Shared by both requests and by mapError, so fields from a first reply stay visible
            // unless the second reply overwrites them.
            HashMap<String, String> gatewayVariables = new HashMap<>();
            try {
                String jsonStr = httpRequest.postBody(path, query);
                RLog.d(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(jsonStr).toString());
                // When the first reply contains the marker, case-insensitively, it is parsed only
                // to get the host for a second POST of the same body. The second reply then
                // replaces jsonStr.
                if (jsonStr.toLowerCase().contains(QueryStringBuilder.decodeString(""))) {
                    parseJsonToMap(jsonStr, gatewayVariables);
                    jsonStr = httpRequest.postBody(joinUrl(AddressPreferences.getInstance().isEnabled(),
                            gatewayVariables.get(FileUtil.decodeXor((Object) "")),
                            QueryStringBuilder.decodeString("")), query);
                }
                // This throw is inside the try, so the catch below replaces it with mapError's
                // result for mode 0.
                if (jsonStr.isEmpty()) {
                    throw new LibraryException(this, 20007, new Exception());
                }
                parseJsonToMap(jsonStr, gatewayVariables);
                String flag1 = gatewayVariables.get(FileUtil.decodeXor((Object) ""));
                String flag2 = gatewayVariables.get(QueryStringBuilder.decodeString(""));
                // Flags are applied before the result code is checked, so they change even when
                // the request is then rejected.
                applyFeatureFlags(flag1, flag2);
                // A missing or non-numeric result field makes parseInt throw, which reaches
                // mapError with errorCode still 0.
                errorCode = Integer.parseInt(gatewayVariables.get(FileUtil.decodeXor((Object) "")));
                // 100 is the only accepted result. Any other is thrown here and then remapped by
                // the catch with errorCode set: 991 with no error field ends as 20001, and 500
                // ends as 20007.
                if (errorCode != 100) {
                    if (errorCode == 991) {
                        throw new LibraryException(this, 20001, new Exception());
                    } else if (errorCode == 992) {
                        throw new LibraryException(this, 20001, new Exception());
                    } else {
                        throw new LibraryException(this, 20007, new Exception());
                    }
                }
                String server = gatewayVariables.get(QueryStringBuilder.decodeString(""));
                int port = Integer.parseInt(gatewayVariables.get(FileUtil.decodeXor((Object) "")));
                String guid = gatewayVariables.get(QueryStringBuilder.decodeString(""));
                String vEndp = gatewayVariables.get(FileUtil.decodeXor((Object) ""));
                String domainAddr = gatewayVariables.get(QueryStringBuilder.decodeString(""));
                // A non-empty domain address takes precedence over the viewer endpoint
                if (!domainAddr.isEmpty()) {
                    vEndp = domainAddr;
                }
                int vPort = Integer.parseInt(gatewayVariables.get(FileUtil.decodeXor((Object) "")));
                String viewerId = gatewayVariables.get(QueryStringBuilder.decodeString(""));
                // replaceAll treats its first argument as a regular expression; the field must be
                // present.
                String agreementRejectURL = gatewayVariables.get(FileUtil.decodeXor((Object) "")).replaceAll(QueryStringBuilder.decodeString(""), FileUtil.decodeXor((Object) ""));
                boolean isBeforeAgree = isFlagValue(gatewayVariables.get(QueryStringBuilder.decodeString("")));
                boolean enableRealSSL = isFlagValue(gatewayVariables.get(FileUtil.decodeXor((Object) "")));
                // Fixed to true; no reply field controls it.
                boolean isEnterprise = true;
                return new GatewayInfo.Builder().setVHubInfo(server, port).setGuid(guid).setViewerInfo(vEndp, vPort).setViewerId(viewerId).setIsBeforeAgree(isBeforeAgree).setAgreementRejectURL(agreementRejectURL).setEnableRealSSL(enableRealSSL).setIsEnterprise(isEnterprise).setConfig(flag1, flag2).build();
            } catch (Exception e) {
                throw mapError(e, errorCode, gatewayVariables);
            }
        } else {
            throw new LibraryException(this, 20003, null);
        }
    }

    /**
     * Returns at once; the arguments go to a new GatewayLookupThread started for each call.
     */
    public void fetchGatewayInfoAsync(Context context, int epoch, String packageName, GatewayCallback callback) {
        new GatewayLookupThread(this,context,epoch,packageName,callback).start();
    }

    /**
     * Posts to the full path with an empty body and the flag false, then logs the reply and
     * discards it. Any failure is logged and rethrown as code 20003.
     */
    public void sendMessage(String path) throws LibraryException {
        HttpRequestClient httpRequest = new HttpRequestClient();
        try {
            RLog.d(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(path).toString());
            String jsonStr = httpRequest.postWithFlag(path, "", false);
            RLog.d(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(jsonStr).toString());
        } catch (Exception e) {
            RLog.w(e);
            throw new LibraryException(this, 20003, e);
        }
    }

    /**
     * Runs sendMessage on a new GatewayRequestThread, which reports the result to callback.
     */
    public void sendAsync(String path, ConnectionCallback callback){
        new GatewayRequestThread(this, path, callback).start();
    }

    // Sets the global feature flags from single bits of the two numeric server values
    public void applyFeatureFlags(String chatPkgId, String extendAttribute) {
        // If either value is null, every flag keeps its previous value, because the method returns
        // before assigning any.
        if (chatPkgId == null || extendAttribute == null) {
            RLog.e(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(chatPkgId).append(FileUtil.decodeXor((Object) "")).append(extendAttribute).toString());
            return;
        }
        // Long.valueOf throws NumberFormatException on text that is not a decimal long, which also
        // leaves all flags unchanged.
        long chatPkgFlags = Long.valueOf(chatPkgId);
        long extendFlags = Long.valueOf(extendAttribute);
        RLog.i(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(chatPkgFlags).toString());
        RLog.i(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(extendFlags).toString());
        // Each test masks one bit and compares it with that bit's value; 0x8000000000 is bit 39,
        // 549755813888. Bits 39, 47, 53, 54, 55, 60 and 2 come from chatPkgFlags, and bits 33, 40
        // and 41 from extendFlags.
        FeatureFlags.flagFour = (chatPkgFlags & 0x8000000000L) == 549755813888L;
        RLog.i(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(FeatureFlags.flagFour).toString());
        FeatureFlags.flagTwo = (extendFlags & 0x200000000L) == 8589934592L;
        RLog.i(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(FeatureFlags.flagTwo).toString());
        FeatureFlags.cameraFacingEnabled = (chatPkgFlags & 0x20000000000000L) == 9007199254740992L;
        RLog.i(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(FeatureFlags.cameraFacingEnabled).toString());
        FeatureFlags.flagNine = (chatPkgFlags & 0x40000000000000L) == 18014398509481984L;
        RLog.i(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(FeatureFlags.flagNine).toString());
        FeatureFlags.flagSix = (chatPkgFlags & 0x80000000000000L) == 36028797018963968L;
        RLog.i(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(FeatureFlags.flagSix).toString());
        FeatureFlags.flagOne = (chatPkgFlags & 0x1000000000000000L) == 1152921504606846976L;
        RLog.i(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(FeatureFlags.flagOne).toString());
        FeatureFlags.flagTen = (extendFlags & 0x10000000000L) == 1099511627776L;
        RLog.i(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(FeatureFlags.flagTen).toString());
        FeatureFlags.flagEleven = (extendFlags & 0x20000000000L) == 2199023255552L;
        RLog.i(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(FeatureFlags.flagEleven).toString());
        FeatureFlags.flashEnabled = (chatPkgFlags & 0x800000000000L) == 140737488355328L;
        RLog.i(new StringBuilder().insert(0, QueryStringBuilder.decodeString("")).append(FeatureFlags.flashEnabled).toString());
        // With chatPkgFlags 4, drawingEnabled is the only flag from that value set true, since 4 &
        // 4 == 4 and every other mask gives 0.
        FeatureFlags.drawingEnabled = (chatPkgFlags & 4L) == 4L;
        RLog.i(new StringBuilder().insert(0, FileUtil.decodeXor((Object) "")).append(FeatureFlags.drawingEnabled).toString());
    }

    /**
     * The JSONObject constructor throws JSONException on malformed text; the map is filled in
     * place and not cleared first.
     */
    public void parseJsonToMap(String json, HashMap<String, String> map) throws JSONException {
        flattenJson(new JSONObject(json), map);
    }

    /**
     * Recurses into nested objects, so every level lands in one flat map, and a key seen later
     * overwrites an earlier one with the same name.
     */
    public void flattenJson(JSONObject jsonObj, HashMap<String, String> map) {
        Iterator<String> jsonKeyIter = jsonObj.keys();
        while (jsonKeyIter.hasNext()) {
            String jsonKey = jsonKeyIter.next();
            Object jsonObject = null;
            try {
                jsonObject = jsonObj.get(jsonKey);
            } catch (JSONException e) {
                RLog.w(e);
            }
            // inNestedSection is an instance field, so a section left open carries over to later
            // keys, recursive calls and later replies.
            if (jsonKey.equalsIgnoreCase(FileUtil.decodeXor((Object) ""))) {
                this.inNestedSection = true;
            }
            // The end-marker key is skipped rather than stored, but only while the section is
            // open; otherwise it is handled like any other key.
            if (this.inNestedSection && jsonKey.equalsIgnoreCase(QueryStringBuilder.decodeString(""))) {
                this.inNestedSection = false;
            } else if (jsonObject.getClass().equals(JSONObject.class)) {
                flattenJson((JSONObject) jsonObject, map);
            } else if (jsonObject.getClass().equals(Boolean.class)) {
                map.put(jsonKey, String.valueOf(jsonObject));
            } else if (jsonKey.equals(FileUtil.decodeXor((Object) "")) || jsonKey.equals(QueryStringBuilder.decodeString(""))) {
                map.put(jsonKey, jsonObject.toString());
            } else if (jsonObject.getClass().equals(Integer.class)) {
                map.put(jsonKey, jsonObject.toString());
            } else {
                map.put(jsonKey, (String) jsonObject);
            }
        }
    }
}
