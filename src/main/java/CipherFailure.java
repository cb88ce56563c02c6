/**
 * Checked failure of a cipher operation, such as a padding that cannot be removed.
 */
public class CipherFailure extends Exception {
    public CipherFailure() {
    }

    public CipherFailure(String msg) {
        super(msg);
    }
}
