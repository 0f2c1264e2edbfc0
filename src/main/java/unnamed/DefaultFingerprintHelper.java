package unnamed;

/**
 * Declares no members; all behaviour comes from BaseHelper.
 */
public class DefaultFingerprintHelper extends BaseHelper {
}
