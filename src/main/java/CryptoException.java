/**
 * Unchecked base for cipher errors, so callers need not declare them.
 */
public class CryptoException extends RuntimeException {
    public CryptoException() {
    }

    public CryptoException(String msg) {
        super(msg);
    }
}
