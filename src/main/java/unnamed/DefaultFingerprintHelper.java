package unnamed;

/**
 * Declares no members; all behaviour comes from BaseForm.
 */
public class DefaultFingerprintHelper extends BaseForm {
}
