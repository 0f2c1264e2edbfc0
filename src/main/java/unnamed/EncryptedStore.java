package unnamed;

/** Handshake store over the native integrity library: its app key derives from the library's value and the slot. */
public class EncryptedStore extends StringStore {
    private final int slot;

    public EncryptedStore(int slot) {
        this.slot = slot;
    }

    @Override
    protected byte[] appKey() {
        return sha256(NativeBridge.getNativeValue() + slot);
    }
}
