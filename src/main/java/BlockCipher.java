/**
 * Contract for a block cipher: init sets the direction and key, then processBlock transforms one
 * fixed-size block per call.
 */
public interface BlockCipher {

    public void init(boolean forEncryption, CipherParameters params)
        throws IllegalArgumentException;

    public int getBlockSize();

    public int processBlock(byte[] in, int inOff, byte[] out, int outOff)
        throws DataLengthException, IllegalStateException;

    public void reset();

}
