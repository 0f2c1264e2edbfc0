/*
 * Holds ten public string fields, each initialised to an empty string so they read as empty rather
 * than null until assigned.
 */
package unnamed;

public class FormData extends DefaultFingerprintHelper {

    public String corpId = "";
    public String merchantId = "";
    public String clientNum = "";
    public String plusFull = "";
    public String plusPartial = "";
    public String mobile = "";
    public String originalTradeNo = "";
    public String messageType = "";
    public String messageExtra = "";
    public String mobileNo = "";
}
