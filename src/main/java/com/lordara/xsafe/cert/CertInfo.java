package com.lordara.xsafe.cert;

/**
 * Class for saving certificate information.
 */
public class CertInfo {
    /**
     * "EXPIRED"
     */
    public static final String FILTER_EXPIRED = "EXPIRED";

    /**
     * "OID"
     */
    public static final String FILTER_OID = "OID";
    
    /**
     * "OID_ALIAS"
     */
    public static final String FILTER_OID_ALIAS = "OID_ALIAS";

    /**
     * "ISSUER_CN"
     */
    public static final String FILTER_ISSUER_CN = "ISSUER_CN";

    /**
     * "ISSUER_DN"
     */
    public static final String FILTER_ISSUER_DN = "ISSUER_DN";

    /**
     * "SUBJECT_DN"
     */
    public static final String FILTER_SUBJECT_DN = "SUBJECT_DN";
    
    /**
     * "SERIAL_NUMBER"
     */
    public static final String FILTER_SERIAL_NUMBER = "SERIAL_NUMBER";

    /**
     * Save certificate to external storage. (default)
     */
    public static final int EXTERNAL_STORAGE = 0;

    /**
     * Save certificate to internal storage.
     */
    public static final int INTERNAL_STORAGE = 1;

    /**
     * All fields are public and mutable, and no constructor checks them.
     */
    public int index;
    public String user;
    public String issuer;
    public String type;
    public String expire;
    public String privKeyPath;
    public String path;
    public String certPath;
    public String priPath;
    public String expireDate;
    public boolean expired;
    public String beforeDate;
    public String serialNumber;
    public String oid;
    public String subjectDn;
    public String issuerDn;

    /**
     * Storage of the certificate. <br>
     * INTERNAL_STORAGE or EXTERNAL_STORAGE<br>
     */
    public int storage;

    /**
     * Leaves every field at its default, so storage is 0 (EXTERNAL_STORAGE), expired is false and
     * all strings are null.
     */
    public CertInfo() {
    }

    /**
     * @param index
     * @param user user name.
     * @param issuer Issuer Name.
     * @param type Certificate Type.
     * @param expire Is certificate is expired? 1 or 0.
     * @param path
     * @param certPath Certificate path.
     * @param priPath Private key path.
     */
    public CertInfo(final int index, final String user, final String issuer, final String type, final String expire,
            final String path, final String certPath, final String priPath) {
        // The expire string is stored exactly as given. The expired flag, dates, serial number,
        // DNs and storage keep their defaults (false, null, 0).
        super();
        this.index = index;
        this.user = user;
        this.issuer = issuer;
        this.type = type;
        this.expire = expire;
        this.path = path;
        this.certPath = certPath;
        this.priPath = priPath;
        // privKeyPath is a second copy of priPath. A later change to one field does not update the
        // other.
        this.privKeyPath = priPath;
    }

    /**
     * @param index
     * @param user user name.
     * @param issuer Issuer Name.
     * @param type Certificate Type.
     * @param expired Is certificate is expired?
     * @param expireDate
     * @param beforeDate
     * @param serNum Serial Number of certificate.
     * @param path
     * @param certPath Certificate path.
     * @param priPath Private key path.
     * @param subjectDN
     * @param issuerDN
     * @param storage EXTERNAL_STORAGE or INTERNAL_STORAGE
     */
    public CertInfo(final int index, final String user, final String issuer, final String type, final boolean expired,
            final String expireDate, final String beforeDate, final String serNum, final String path,
            final String certPath, final String priPath, final String oid, final String subjectDN,
            final String issuerDN, final int storage) {
        super();
        this.index = index;
        this.user = user;
        this.issuer = issuer;
        this.type = type;
        this.expireDate = expireDate;
        this.expired = expired;
        // The string form is derived from the flag, so the two always agree at construction: true
        // gives "1", false gives "0".
        this.expire = expired ? "1" : "0";
        this.beforeDate = beforeDate;
        this.serialNumber = serNum;
        this.oid = oid;
        this.path = path;
        this.certPath = certPath;
        this.priPath = priPath;
        this.privKeyPath = priPath;
        this.subjectDn = subjectDN;
        this.issuerDn = issuerDN;
        this.storage = storage;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Convert to URLQueryString.
     */
    @Deprecated
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("index=").append(index).append("&");
        sb.append("user=").append(user).append("&");
        sb.append("issuer=").append(issuer).append("&");
        sb.append("type=").append(type).append("&");
        // The "expire" key carries expireDate, not the expire field.
        sb.append("expire=").append(expireDate).append("&");
        sb.append("expired=").append(expired ? "1" : "0").append("&");
        sb.append("beforeDate=").append(beforeDate).append("&");
        // Values are appended without encoding, so a value containing '&' or '=' changes the query
        // structure. Null fields appear as "null".
        sb.append("serialNumber=").append(serialNumber);
        return sb.toString();
    }
}
