package unnamed;

/** Handshake store used when the native integrity library is absent: its app key derives from the app id. */
public class FallbackStore extends StringStore {
    @Override
    protected byte[] appKey() {
        return sha256(APP_ID);
    }
}
