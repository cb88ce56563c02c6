/**
 * Holds a block of input back in buf until it is full, for the wrapped block cipher.
 */
public abstract class BaseBufferedCipher {

    protected BlockCipher cipher;

    protected byte[] buf;

    protected int bufOff;

    protected boolean forEncryption;

    public int getBlockSize() {
        return cipher.getBlockSize();
    }

    /**
     * Empties the buffer and restarts the wrapped cipher.
     */
    public void reset() {
        for(int i = 0; i < buf.length; i++) {
            buf[i] = 0;
        }
        bufOff = 0;
        cipher.reset();
    }

}
