/**
 * AES block cipher: Bouncy Castle's AESEngine behind the BlockCipher interface. The key length
 * picks AES-128, -192 or -256.
 */
public final class CipherEngine implements BlockCipher {

    /**
     * Each instance wraps one Bouncy Castle AES engine; init, processBlock and reset all act on
     * it, so init must run before processBlock.
     */
    private final org.bouncycastle.crypto.BlockCipher engine = org.bouncycastle.crypto.engines.AESEngine.newInstance();

    public final void init(boolean forEncryption, CipherParameters params)
        throws IllegalArgumentException {
        // Only a KeyParameter is accepted, and any other type fails the cast; its key bytes go
        // into Bouncy Castle's own KeyParameter.
        engine.init(forEncryption, new org.bouncycastle.crypto.params.KeyParameter(((KeyParameter)params).key));
    }

    public final int getBlockSize() {
        return engine.getBlockSize();
    }

    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff)
        throws DataLengthException, IllegalStateException {
        return engine.processBlock(in, inOff, out, outOff);
    }

    public final void reset() {
        engine.reset();
    }

}
