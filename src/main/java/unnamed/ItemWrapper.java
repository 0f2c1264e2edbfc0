package unnamed;

/** A certificate as a list row: title user, subtitle issuer, content type, footer expiry, description serial. */
public class ItemWrapper {
    private final CertificateInfo info;

    public ItemWrapper(CertificateInfo info) {
        this.info = info;
    }

    public int getIndex() { return info.index; }
    public String getTitle() { return info.user; }
    public String getSubtitle() { return info.issuer; }
    public String getContent() { return info.type; }
    public String getFooter() { return info.expireDate; }
    public String getDescription() { return info.serialNumber; }
}
