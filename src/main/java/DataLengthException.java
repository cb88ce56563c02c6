/**
 * Unchecked error for buffers too short to hold a full block.
 */
public final class DataLengthException extends CryptoException {
    public DataLengthException() {
    }

    public DataLengthException(String msg) {
        super(msg);
    }
}
