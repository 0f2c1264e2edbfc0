// Stand-in for the push SDK's PushManager (a vendor SDK no registry serves; its push service is not rebuilt):
// keeps the badge count, the server it was pointed at and the service/user registered; posts nothing.
package m.client.push.library;

import android.content.Context;

import m.client.push.library.utils.PushUtils;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String badgeNo = "0";
    private String serverUrl;
    private String registeredUser;
    private String registeredService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initBadgeNo(Context context, String badgeNo) {
        this.badgeNo = badgeNo;
    }

    public void setDeviceBadgeCount(Context context, String badgeNo) {
        this.badgeNo = badgeNo;
    }

    public void initPushServer(Context context) {
        serverUrl = PushUtils.getStringFromStorage("CUSTOM_RECEIVER_SERVER_URL", context);
    }

    public void registerServiceAndUser(Context context, String user, String service) {
        registeredUser = user;
        registeredService = service;
    }
}
