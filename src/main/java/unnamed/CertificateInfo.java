/*
 * Wraps a CertInfo record in a plain object with bean-style getters. The constructor first logs
 * each source field under the shared tag, then copies the fields one to one. The numeric storage
 * code is the only field that is converted: it becomes one of two text labels. The constructor
 * never writes valid, certType or description, so they keep their defaults. Storage and certPath
 * have no getter and are read only through their public fields.
 */
package unnamed;

import com.lordara.xsafe.cert.CertInfo;

public class CertificateInfo {
    public static final String tag = "sw";

    public int index;
    public String user;
    public String issuer;
    public String type;
    public String expireDate;
    public String beforeDate;
    public boolean expired;
    /**
     * Stays false unless a caller sets it directly; nothing here derives it from expired or from
     * the dates.
     */
    public boolean valid = false;
    public String serialNumber="";
    public String certType = "cert";
    public String description = "";
    public String storage = "외부";
    public String certPath;

    public int getIndex() { return index; }
    public String getUser() { return user; }
    public String getIssuer() { return issuer; }
    public String getType() { return type; }
    public String getExpireDate() { return expireDate; }
    public boolean isExpired() { return expired; }
    public String getBeforeDate() { return beforeDate; }
    public boolean isValid() { return valid; }
    public String getCertType() { return certType; }
    public String getDescription() { return description; }
    public String getSerialNumber() { return serialNumber; }

    public CertificateInfo( CertInfo cert )
    {
        DeviceUtil.log(tag, "CertInfo index =====>>> "+cert.index);
        DeviceUtil.log(tag, "CertInfo user =====>>> "+cert.user);
        DeviceUtil.log(tag, "CertInfo issuer =====>>> "+cert.issuer);
        DeviceUtil.log(tag, "CertInfo type =====>>> "+cert.type);
        DeviceUtil.log(tag, "CertInfo expireDate =====>>> "+cert.expireDate);
        DeviceUtil.log(tag, "CertInfo beforeDate =====>>> "+cert.beforeDate);
        DeviceUtil.log(tag, "CertInfo expired =====>>> "+cert.expired);
        // Resetting to the default label first means any storage code other than 1, for example 0
        // or 2, keeps the first label; only 1 selects the second.
        storage = "외부";
        if(cert.storage == 1) storage = "내부";
        DeviceUtil.log(tag, "CertInfo storage =====>>> "+storage);
        DeviceUtil.log(tag, "CertInfo serialNumber =====>>> "+cert.serialNumber);
        DeviceUtil.log(tag, "CertInfo certPath =====>>> "+cert.certPath);

        index = cert.index;
        user = cert.user;
        issuer = cert.issuer;
        type = cert.type;
        expireDate = cert.expireDate;
        beforeDate = cert.beforeDate;
        expired = cert.expired;
        serialNumber = cert.serialNumber;
        certPath = cert.certPath;
    }
}
