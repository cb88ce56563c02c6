/**
 * Holds a copy of the given key bytes or slice, so later writes to the caller's array leave it
 * unchanged.
 */
public final class KeyParameter implements CipherParameters {

    public byte[] key;

    public KeyParameter(byte[] parameters) {
        this(parameters, 0, parameters.length);
    }

    public KeyParameter(byte[] parameters, int offset, int length) {
        this.key = new byte[length];
        System.arraycopy(parameters, offset, this.key, 0, length);
    }

}
