/**
 * Wraps another block cipher in cipher block chaining. Both directions keep the previous
 * ciphertext block in cbcV, starting from the stored IV, and XOR it with the next block. reset
 * rewinds cbcV to that IV, so each new message needs reset or init before its first block.
 */
public final class CbcBlockCipher implements BlockCipher {

    private byte[] iv;
    /**
     * cbcV holds the previous ciphertext block, or the IV at first; cbcNextV is scratch space that
     * decryption swaps with it.
     */
    private byte[] cbcV;
    private byte[] cbcNextV;

    private int blockSize;

    private BlockCipher cipher = null;
    private boolean encrypting;

    public CbcBlockCipher(BlockCipher cipher) {
        this.cipher = cipher;
        this.blockSize = cipher.getBlockSize();
        this.iv = new byte[blockSize];
        this.cbcV = new byte[blockSize];
        this.cbcNextV = new byte[blockSize];
    }

    public final void init(boolean encrypting, CipherParameters params)
        throws IllegalArgumentException {

        this.encrypting = encrypting;

        if(params instanceof ParametersWithIV) {
            final ParametersWithIV ivParam = (ParametersWithIV)params;
            final byte[] iv = ivParam.iv;

            // A wrong-length IV throws before the copy, so the stored IV is left as it was.
            if(iv.length != blockSize) {
                throw new IllegalArgumentException(
                            "initialisation vector must be the same length as block size");
            }

            System.arraycopy(iv, 0, this.iv, 0, iv.length);

            reset();
            this.cipher.init(encrypting, ivParam.parameters);
        } else {
            reset();
            this.cipher.init(encrypting, params);
        }

    }

    public final int getBlockSize() {
        return this.cipher.getBlockSize();
    }

    public final int processBlock(byte[] in, int inOff, byte[] out, int outOff) 
        throws DataLengthException, IllegalStateException {

        if(encrypting) {
            return encryptBlock(in, inOff, out, outOff);
        } else {
            return decryptBlock(in, inOff, out, outOff);
        }
    }

    public final void reset() {
        System.arraycopy(iv, 0, cbcV, 0, iv.length);
        this.cipher.reset();
    }

    private final int encryptBlock(byte[] in, int inOff, byte[] out, int outOff)
        throws DataLengthException, IllegalStateException {

        // Only the input length is checked: with block size 16, inOff 8 and a 20-byte array, 8 +
        // 16 = 24 > 20, so this throws.
        if((inOff + blockSize) > in.length) {
            throw new DataLengthException("input buffer too short");
        }

        for(int i = 0; i < blockSize; i++) {
            cbcV[i] ^= in[inOff + i];
        }

        int length = cipher.processBlock(cbcV, 0, out, outOff);
        // The fresh ciphertext becomes the chaining value for the next block.
        System.arraycopy(out, outOff, cbcV, 0, cbcV.length);
        return length;
    }

    private final int decryptBlock(byte[] in, int inOff, byte[] out, int outOff)
        throws DataLengthException, IllegalStateException {

        if((inOff + blockSize) > in.length) {
            throw new DataLengthException("input buffer too short");
        }

        // The ciphertext is saved before decrypting because in and out may be the same array, and
        // decryption would overwrite it.
        System.arraycopy(in, inOff, cbcNextV, 0, blockSize);

        final int length = cipher.processBlock(in, inOff, out, outOff);
        for(int i = 0; i < blockSize; i++) {
            out[outOff + i] ^= cbcV[i];
        }

        // Swapping the buffers makes this ciphertext the next chaining value without allocating.
        byte[] tmp = cbcV;
        cbcV = cbcNextV;
        cbcNextV = tmp;

        return length;
    }

}
