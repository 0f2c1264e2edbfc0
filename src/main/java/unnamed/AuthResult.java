package unnamed;

/** Outcome of an ID-card authenticity check. */
public class AuthResult {
    public boolean success;
}
