/*
 * Constants shared with the native layer: one-byte function codes that open each frame, error-code
 * ranges, result and mode codes, commType bit flags and reconnection statuses.
 */
package com.raltetix.net.rc45.protocol;

public class Rc45Protocol {
    /**
     * Function codes go in the first byte of every frame built by Rc45Interface; 22 to 24 are
     * listed in reverse order.
     */
    public static final byte F_DeleteRSNet = 1;
    public static final byte F_CreateRSNet = 2;
    public static final byte F_MakeSessionEX = 10;
    public static final byte F_CloseSession = 11;
    public static final byte F_WriteExact = 12;
    public static final byte F_Read = 13;
    public static final byte F_ReadExact = 14;
    public static final byte F_IsReadable = 15;
    public static final byte F_GetConnectPath = 16;
    public static final byte F_GetConnectType = 17;
    public static final byte F_GetTunnelStatus = 18;
    public static final byte F_GetListenPort = 19;
    public static final byte F_EnforceGateway = 20;
    public static final byte F_SetEncKey = 21;
    public static final byte F_SetNormalSocketApiMode = 24;
    public static final byte F_SetReConnectTime = 23;
    public static final byte F_RunReConnect = 22;
    public static final byte F_GetReconnectStatus = 25;
    public static final byte F_GetRC45ErrorNo = 26;
    public static final byte F_GetRErrorCode = 28;
    public static final byte F_GetLogCollectionLength = 29;
    public static final byte F_GetLogCollection = 30;
    public static final byte F_EnableLogCollection = 31;
    //RC45 Error Code
    public static final int ERR_RC45_BASE = 20480;
    /**
     * Error ranges are chained, each base equal to the previous max: RC45 20480–20580, agent
     * 20580–20680, encryption 20680–20780, UDS 20780–20880; codes count up from base + 1, e.g. the
     * DNS-to-IP failure is 20483.
     */
    public static final int ERR_RC45_MAX = ERR_RC45_BASE + 100;
    public static final int ERR_RC45_SERVER_CONNECT_FAIL = ERR_RC45_BASE + 1;
    public static final int ERR_RC45_LOING_REJECT = ERR_RC45_BASE + 2;
    public static final int ERR_RC45_DNS_TO_IP_FAIL = ERR_RC45_BASE + 3;
    public static final int ERR_RC45_RECONNECT_THREAD_START_FAIL = ERR_RC45_BASE + 4;
    public static final int ERR_RC45_LOGIN_INFO_CHECK_FAIL = ERR_RC45_BASE + 5;
    public static final int ERR_RC45_SETTING_LOGIN_INFO_FAIL = ERR_RC45_BASE + 6;
    public static final int ERR_RC45_SEND_LOGIN_INFO_FAIL = ERR_RC45_BASE + 7;
    public static final int ERR_RC45_RECV_LOGIN_RESULT_FAIL = ERR_RC45_BASE + 8;
    //Agent Error Code;
    public static final int ERR_AGENT_BASE = ERR_RC45_MAX;
    public static final int ERR_AGENT_MAX = ERR_AGENT_BASE + 100;
    public static final int ERR_AGENT_GENERAL = ERR_AGENT_BASE + 1;
    //암호화 관련 에러
    public static final int ERR_SENC_BASE = ERR_AGENT_MAX;
    public static final int ERR_SENC_MAX = ERR_SENC_BASE + 100;
    public static final int ERR_SENC_FBINIT = ERR_SENC_BASE + 1;
    public static final int ERR_SENC_INPUT = ERR_SENC_BASE + 2;
    //UDS.
    public static final int ERR_UDS_BASE = ERR_SENC_MAX;
    public static final int ERR_UDS_MAX = ERR_UDS_BASE + 100;
    public static final int ERR_UDS_INFO = ERR_UDS_BASE + 1;
    public static final int ERR_UDS_ERROR = ERR_UDS_BASE + 2;
    //NETWORK Connection fail
    public static final int ERR_NETWORK_BASE = 20980;
    /**
     * ERR_NETWORK_BASE is set directly to 20980 rather than chained, so the network codes are
     * 20981 and 20982 within 20980–21080.
     */
    public static final int ERR_NETWORK_MAX = ERR_NETWORK_BASE + 100;
    public static final int ERR_NET_DISABLED = ERR_NETWORK_BASE + 1;
    public static final int ERR_GET_CONNECTSTR = ERR_NETWORK_BASE + 2;
    //RESULT.
    public static final int RSNET_NORMAL_END = 40401;
    public static final int RSNET_ANOTHER_END = 40402;
    public static final int RSNET_SELF_END = 40403;
    public static final int RSNET_NORMAL_TUNNEL = 40404;
    public static final int RSNET_RCNT_MODE = 43001;
    public static final int RSNET_ORGRSUP_MODE = 43002;
    public static final int RSNET_NEWRSUP_MODE = 43003;
    /**
     * commType bit flags combine with OR: FAKE_SSL 1, RECONNECT 2 and REAL_SSL 4, so
     * FAKE_SSL_RECONNECT is 3 and REAL_SSL_RECONNECT is 6, while NORMAL_TCP sets no bit.
     */
    public static final int FAKE_SSL = 1;
    public static final int RECONNECT = 2;
    public static final int FAKE_SSL_RECONNECT = FAKE_SSL | RECONNECT;
    public static final int REAL_SSL = 4;
    public static final int REAL_SSL_RECONNECT = REAL_SSL | RECONNECT;
    public static final int NORMAL_TCP = 0;
    //reconnection Status
    public static final int RC45_RECONNECT_START = 41;
    public static final int RC45_RECONNECT_COMPLETE = 42;
    public static final int RC45_RECONNECT_FAIL = 43;
}
